/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: only what WebServiceEngine
 * calls. The envelope carries the request out and the parsed response in.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The response element, set by the transport. */
    public Object bodyIn;
    /** The request element. */
    public Object bodyOut;

    /** HttpTransportSE writes SOAP 1.1, the one version WebServiceEngine asks for. */
    public SoapEnvelope(int version) {
    }
}
