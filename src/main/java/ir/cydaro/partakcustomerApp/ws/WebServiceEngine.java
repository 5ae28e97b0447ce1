/*
 * Wraps each remote customer-account operation as one blocking SOAP 1.1 call whose reply carries a
 * JSON string, which is returned as a JSONObject (or, for payment results, as one string field).
 * Every public method follows the same order. First, createConnection picks the SOAP action for
 * its flag and builds a fresh envelope and transport. Next, a SoapObject request is built under
 * the shared NAMESPACE, with the API credential pair from userpassGenerator followed by
 * operation-specific parameters. Finally, the transport is called, and the response property named
 * after the operation is read and parsed. The action and namespace live in static fields shared by
 * all instances and rewritten on every call, while envelope and transport are per-instance fields
 * replaced on every call. Failures of the call or of parsing are not thrown to callers; the
 * methods return null instead.
 */
package ir.cydaro.partakcustomerApp.ws;

import ir.cydaro.partakcustomerApp.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This class is used to provide web service from webservice.
 */
public class WebServiceEngine {
    /**
     * Rebuilt by createConnection at the start of each public method, so the bodyIn read after a
     * call belongs to that call's request and not to an earlier one on this instance.
     */
    SoapSerializationEnvelope envelope;
    /**
     * Bound to the URL that Utility.generateWebServiceLink returned when createConnection last
     * ran; a fresh transport is made for each call.
     */
    HttpTransportSE androidHttpTransport;
    /**
     * Static, so it is shared by all instances and is set only inside createConnection. Every
     * request must therefore be built after that call, or the SoapObject would get a null or stale
     * namespace.
     */
    private static String NAMESPACE;
    /**
     * Static and shared like NAMESPACE; it holds the action for the most recent flag passed to
     * createConnection. A flag with no matching case leaves the previous value in place, or null
     * before the first match.
     */
    private static String SOAP_ACTION;

    /**
     * Prepares one call: it sets the namespace, maps the flag to a SOAP action and replaces the
     * envelope and transport. The flags used in this class are 1, 2 and 4 to 18; for example,
     * createConnection(7) selects the Calc_Service_Pay_Price action that getTrafficFactor then
     * uses.
     */
    private void createConnection(int flag) {

        NAMESPACE = "urn:examplevendor";
        // The endpoint is fetched again on each call, so whatever Utility returns at that moment
        // is the address used for this request.
        String URL = Utility.generateWebServiceLink();
        // Each action string ends in the same operation name that the calling method uses for its
        // SoapObject and for the response property it reads. When adding an operation, keep those
        // three names in step and pick an unused flag.
        switch (flag) {
            case 1:
                SOAP_ACTION = "urn:examplevendor#Crm#Customer_Login";
                break;
            case 2:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Service_History";
                break;

            case 4:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Inbox";
                break;
            case 5:
                SOAP_ACTION = "urn:examplevendor#Crm#Change_Net_Pass";
                break;
            case 6:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Trafik_List_For_Sales";
                break;
            case 7:
                SOAP_ACTION = "urn:examplevendor#Crm#Calc_Service_Pay_Price";
                break;
            case 8:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Payment_Result";
                break;
            case 9:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Service_List_For_Sales";
                break;
            case 10:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Time_Trafik_List_For_Sales";
                break;
            case 11:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Billing_History";
                break;
            case 12:
                SOAP_ACTION = "urn:examplevendor#Crm#Register_Support_Ticket";
                break;
            case 13:
                SOAP_ACTION = "urn:examplevendor#Crm#Active_Reserv_Service";
                break;
            case 14:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Last_Week_Used_Credit";
                break;
            case 15:
                SOAP_ACTION = "urn:examplevendor#Crm#check_version";
                break;
            case 16:
                SOAP_ACTION = "urn:examplevendor#Crm#Reset_Panel_Pass";
                break;
            case 17:
                SOAP_ACTION = "urn:examplevendor#Crm#Get_Service_Reserv_Info";
                break;
            case 18:
                SOAP_ACTION = "urn:examplevendor#Crm#Free_Sharj";
                break;
        }

        // A new SOAP 1.1 envelope; replacing it here drops the request and response of any earlier
        // call on this instance.
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        androidHttpTransport = new HttpTransportSE(URL);
    }

    /**
     * Builds the four credential properties in a fixed order: indexes 0 and 1 hold the API
     * username and password, and indexes 2 and 3 hold crmuser and crmpass from the arguments. Only
     * login adds all four. Every other method adds just indexes 0 and 1, so the empty strings
     * those methods pass for the customer pair are never sent.
     */
    private PropertyInfo[] userpassGenerator(String customerref, String pass) {
        PropertyInfo[] pi = new PropertyInfo[4];
        // A new PropertyInfo is created for each slot; reusing one object would leave all four
        // array slots pointing at the same, last-set name and value.
        PropertyInfo property = new PropertyInfo();
        property.setName("username");
        property.setValue("YOUR_API_USERNAME");
        property.setType(String.class);
        pi[0] = property;
        property = new PropertyInfo();
        property.setName("password");
        property.setValue("YOUR_API_PASSWORD");
        property.setType(String.class);
        pi[1] = property;

        property = new PropertyInfo();
        property.setName("crmuser");
        property.setValue(customerref);
        property.setType(String.class);
        pi[2] = property;
        property = new PropertyInfo();
        property.setName("crmpass");
        property.setValue(pass);
        property.setType(String.class);
        pi[3] = property;
        return pi;
    }

    /**
     * Sends the customer's reference and password together with the API credentials. Returns the
     * parsed login reply, or null if the call, the response cast or the JSON parse fails.
     */
    public JSONObject login(String customerref, String pass) {
        // Must come first, because it sets NAMESPACE and the login action and replaces the
        // envelope and transport used below.
        createConnection(1);
        SoapObject request = new SoapObject(NAMESPACE, "Customer_Login");
        PropertyInfo[] pi = userpassGenerator(customerref, pass);
        // The properties are added in the array order from userpassGenerator: API username, API
        // password, crmuser, crmpass.
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        request.addProperty(pi[2]);
        request.addProperty(pi[3]);
        // The request is attached to the freshly built envelope; the transport serializes it
        // during call.
        envelope.setOutputSoapObject(request);
        JSONObject loginReq;

        try {
            // Blocking network call that fills envelope.bodyIn, so the reply must be read from
            // this same envelope afterwards.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The reply body is expected to be a SoapObject holding a string property, named after
            // the operation, whose text is a JSON object. Any other body type ends in the catch
            // through a ClassCastException.
            String Customer_Login = (String) ((SoapObject) envelope.bodyIn).getProperty("Customer_Login");
            loginReq = new JSONObject(Customer_Login);
        } catch (Exception e) {
            loginReq = null;
            e.printStackTrace();
        }
        return loginReq;
    }

    /**
     * Sends the API credentials and the customer reference, and returns the parsed service history
     * or null on failure.
     */
    public JSONObject serviceHistory(String customerref) {
        createConnection(2);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Service_History");
        // Only the API credential pair is used; the empty customer arguments fill slots 2 and 3,
        // which are not added.
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        // Identifies the customer by reference rather than by crmuser and crmpass.
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        // Starts as null so that every failure path, including the silent JSON one below, returns
        // null.
        JSONObject getServiceHistory = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String serviceHistory = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Service_History");
            // If the reply text is not a JSON object, the JSONException is caught with no log and
            // the result stays null; other failures are printed.
            getServiceHistory = new JSONObject(serviceHistory);
        } catch (JSONException e2) {

        } catch (Exception e) {
            getServiceHistory = null;
            e.printStackTrace();
        }
        return getServiceHistory;
    }

    /**
     * Same request shape as serviceHistory, but with flag 11 and the Get_Billing_History
     * operation.
     */
    public JSONObject getBillingHistory(String customerref) {
        createConnection(11);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Billing_History");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject getBillingHistory = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Billing_History");
            getBillingHistory = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            getBillingHistory = null;
            e.printStackTrace();
        }
        return getBillingHistory;
    }

    /**
     * Asks the server to calculate a payment price for one service. Customer reference, service id
     * and service type are sent after the API credentials, in that order, and the parsed
     * Calc_Service_Pay_Price reply is returned, or null on failure.
     */
    public JSONObject getTrafficFactor(String customerref, String ServiceId, String type) {
        createConnection(7);
        SoapObject request = new SoapObject(NAMESPACE, "Calc_Service_Pay_Price");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        // The wire names are lower case (serviceid, servicetype), so the Java argument names do
        // not carry over to the request.
        PropertyInfo serviceId = new PropertyInfo();
        serviceId.setName("serviceid");
        serviceId.setValue(ServiceId);
        request.addProperty(serviceId);
        PropertyInfo serviceType = new PropertyInfo();
        serviceType.setName("servicetype");
        serviceType.setValue(type);
        request.addProperty(serviceType);
        envelope.setOutputSoapObject(request);
        JSONObject getTrafficFactor = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Calc_Service_Pay_Price");
            getTrafficFactor = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            getTrafficFactor = null;
            e.printStackTrace();
        }
        return getTrafficFactor;
    }

    /**
     * Registers a support ticket with the given subject and body under the customer reference, and
     * returns the parsed reply or null.
     */
    public JSONObject sendTicket(String customerref, String subject, String body) {
        createConnection(12);
        SoapObject request = new SoapObject(NAMESPACE, "Register_Support_Ticket");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        PropertyInfo Subject = new PropertyInfo();
        Subject.setName("subject");
        Subject.setValue(subject);
        request.addProperty(Subject);
        PropertyInfo Body = new PropertyInfo();
        Body.setName("body");
        Body.setValue(body);
        request.addProperty(Body);
        envelope.setOutputSoapObject(request);
        JSONObject sendTicket = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Register_Support_Ticket");
            sendTicket = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            sendTicket = null;
            e.printStackTrace();
        }
        return sendTicket;
    }

    /**
     * Returns only the message field of the Get_Payment_Result reply rather than the whole object.
     * The result stays null when the call fails, the reply is not JSON, or the JSON has no message
     * key, because getString throws JSONException in that case.
     */
    public String getPaymentResult(String orderid) {
        // Declared before the try so that the null default survives any caught failure.
        String message = null;
        createConnection(8);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Payment_Result");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo orderid2 = new PropertyInfo();
        orderid2.setName("orderid");
        orderid2.setValue(orderid);
        request.addProperty(orderid2);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Payment_Result");
            JSONObject result = new JSONObject(response);
            message = result.getString("message");
        } catch (JSONException e2) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Sends the customer reference under flag 6, and returns the parsed Get_Trafik_List_For_Sales
     * reply or null.
     */
    public JSONObject getTrafficList(String customerref) {
        createConnection(6);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Trafik_List_For_Sales");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject getTrafficList = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Trafik_List_For_Sales");
            getTrafficList = new JSONObject(response);
        } catch (JSONException e) {

        } catch (Exception e) {
            getTrafficList = null;
            e.printStackTrace();
        }
        return getTrafficList;
    }

    /**
     * Same request shape as getTrafficList, but with flag 10 and the
     * Get_Time_Trafik_List_For_Sales operation.
     */
    public JSONObject getTimeTrafficList(String customerref) {
        createConnection(10);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Time_Trafik_List_For_Sales");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject getTimeTrafficList = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Time_Trafik_List_For_Sales");
            getTimeTrafficList = new JSONObject(response);
        } catch (JSONException e) {

        } catch (Exception e) {
            getTimeTrafficList = null;
            e.printStackTrace();
        }
        return getTimeTrafficList;
    }

    /**
     * Flag 9: returns the parsed Get_Service_List_For_Sales reply for one customer reference, or
     * null.
     */
    public JSONObject getServiceList(String customerref) {
        createConnection(9);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Service_List_For_Sales");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject getServiceList = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Service_List_For_Sales");
            getServiceList = new JSONObject(response);
        } catch (JSONException e) {

        } catch (Exception e) {
            getServiceList = null;
            e.printStackTrace();
        }
        return getServiceList;
    }

    /**
     * Flag 4: returns the parsed Get_Inbox reply for the customer reference, or null on failure.
     */
    public JSONObject messageInbox(String customerref) {
        createConnection(4);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Inbox");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject getInbox = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Inbox");
            getInbox = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            getInbox = null;
            e.printStackTrace();
        }
        return getInbox;
    }

    /**
     * Sends the customer reference, the old and new passwords and a sec_code property, in that
     * order, after the API credentials. Returns the parsed Change_Net_Pass reply or null.
     */
    public JSONObject changeNetPassword(String customerref, String oldPass, String newPass) {
        createConnection(5);
        SoapObject request = new SoapObject(NAMESPACE, "Change_Net_Pass");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);
        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        PropertyInfo oldNetPass = new PropertyInfo();
        oldNetPass.setName("oldnetpass");
        oldNetPass.setValue(oldPass);
        request.addProperty(oldNetPass);

        PropertyInfo newNetPass = new PropertyInfo();
        newNetPass.setName("newnetpass");
        newNetPass.setValue(newPass);
        request.addProperty(newNetPass);

        // sec_code is sent as an empty string on every call; no argument feeds it.
        PropertyInfo securityCode = new PropertyInfo();
        securityCode.setName("sec_code");
        securityCode.setValue("");
        request.addProperty(securityCode);

        envelope.setOutputSoapObject(request);
        JSONObject changeNetPassword = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Change_Net_Pass");
            changeNetPassword = new JSONObject(response);
        } catch (Exception e) {
            changeNetPassword = null;
            e.printStackTrace();
        }
        return changeNetPassword;
    }

    /**
     * Flag 13: calls the Active_Reserv_Service operation for the customer reference, and returns
     * the parsed reply or null.
     */
    public JSONObject activeReservedService(String customerref) {
        createConnection(13);
        SoapObject request = new SoapObject(NAMESPACE, "Active_Reserv_Service");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);

        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject activeReservedService = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Active_Reserv_Service");
            activeReservedService = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            activeReservedService = null;
            e.printStackTrace();
        }
        return activeReservedService;
    }

    /**
     * Unlike the customer-reference methods, this one identifies the account by the adsltel and
     * mobile values the caller supplies; flag 16 selects Reset_Panel_Pass.
     */
    public JSONObject forgetPassword(String adsltel, String mobile) {
        createConnection(16);
        SoapObject request = new SoapObject(NAMESPACE, "Reset_Panel_Pass");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);

        PropertyInfo adsltel2 = new PropertyInfo();
        adsltel2.setName("adsltel");
        adsltel2.setValue(adsltel);
        request.addProperty(adsltel2);

        PropertyInfo mob = new PropertyInfo();
        mob.setName("mobile");
        mob.setValue(mobile);
        request.addProperty(mob);

        envelope.setOutputSoapObject(request);
        JSONObject forgetPassword = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Reset_Panel_Pass");
            forgetPassword = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            forgetPassword = null;
            e.printStackTrace();
        }
        return forgetPassword;
    }

    /**
     * Flag 14: returns the parsed Get_Last_Week_Used_Credit reply for the customer reference, or
     * null.
     */
    public JSONObject userUsageReport(String customerref) {
        createConnection(14);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Last_Week_Used_Credit");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);

        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject userUsageReport = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Last_Week_Used_Credit");
            userUsageReport = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            userUsageReport = null;
            e.printStackTrace();
        }
        return userUsageReport;
    }

    /**
     * Needs no customer data. It sends the API credentials and a version property, and returns the
     * parsed check_version reply or null.
     */
    public JSONObject checkVersion() {
        createConnection(15);

        SoapObject request = new SoapObject(NAMESPACE, "check_version");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);

        PropertyInfo version = new PropertyInfo();
        version.setName("version");
        // The value sent is a fixed literal; any change to it must be made here, because no
        // argument feeds it.
        version.setValue("4.0.0");
        request.addProperty(version);
        envelope.setOutputSoapObject(request);
        JSONObject checkVersion = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("check_version");
            checkVersion = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            checkVersion = null;
            e.printStackTrace();
        }
        return checkVersion;
    }

    /**
     * Flag 17: returns the parsed Get_Service_Reserv_Info reply for the customer reference, or
     * null.
     */
    public JSONObject getServiceReserveInfo(String customerref) {
        createConnection(17);
        SoapObject request = new SoapObject(NAMESPACE, "Get_Service_Reserv_Info");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);

        PropertyInfo customerref2 = new PropertyInfo();
        customerref2.setName("customerref");
        customerref2.setValue(customerref);
        request.addProperty(customerref2);
        envelope.setOutputSoapObject(request);
        JSONObject getServiceReserveInfo = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Get_Service_Reserv_Info");
            getServiceReserveInfo = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            getServiceReserveInfo = null;
            e.printStackTrace();
        }
        return getServiceReserveInfo;
    }

    /**
     * Flag 18: sends only adsltel after the API credentials, like forgetPassword without the
     * mobile number, and returns the parsed Free_Sharj reply or null.
     */
    public JSONObject freeCharge(String adsltel) {
        createConnection(18);
        SoapObject request = new SoapObject(NAMESPACE, "Free_Sharj");
        PropertyInfo[] pi = userpassGenerator("", "");
        request.addProperty(pi[0]);
        request.addProperty(pi[1]);

        PropertyInfo adsltel2 = new PropertyInfo();
        adsltel2.setName("adsltel");
        adsltel2.setValue(adsltel);
        request.addProperty(adsltel2);
        envelope.setOutputSoapObject(request);
        JSONObject freeCharge = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = (String) ((SoapObject) envelope.bodyIn).getProperty("Free_Sharj");
            freeCharge = new JSONObject(response);
        } catch (JSONException e2) {

        } catch (Exception e) {
            freeCharge = null;
            e.printStackTrace();
        }
        return freeCharge;
    }

}
