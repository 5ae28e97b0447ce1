/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: posts a SOAP 1.1 request over
 * Android's HttpURLConnection and parses the answer with Android's XmlPullParser.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP 1.1 request built from the envelope's bodyOut and parses the reply into bodyIn,
 * disconnecting the connection whether or not the call succeeds.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the envelope's request and sets its bodyIn to the response element. A SOAP fault, an
     * HTTP error or an unreachable server throws.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            OutputStream out = connection.getOutputStream();
            write((SoapObject) envelope.bodyOut, out);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try {
                envelope.bodyIn = parse(in);
            } finally {
                in.close();
            }
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void write(SoapObject request, OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", null);
        serializer.setPrefix("v", SoapEnvelope.ENV);
        serializer.setPrefix("i", SoapEnvelope.XSI);
        serializer.setPrefix("d", SoapEnvelope.XSD);
        serializer.startTag(SoapEnvelope.ENV, "Envelope");
        serializer.startTag(SoapEnvelope.ENV, "Body");
        serializer.setPrefix("n0", request.getNamespace());
        serializer.startTag(request.getNamespace(), request.getName());
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo property = request.getPropertyInfo(i);
            serializer.startTag("", property.getName());
            serializer.attribute(SoapEnvelope.XSI, "type", "d:string");
            if (property.getValue() != null) {
                serializer.text(property.getValue().toString());
            }
            serializer.endTag("", property.getName());
        }
        serializer.endTag(request.getNamespace(), request.getName());
        serializer.endTag(SoapEnvelope.ENV, "Body");
        serializer.endTag(SoapEnvelope.ENV, "Envelope");
        serializer.endDocument();
    }

    private static SoapObject parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.START_TAG
                || !("Body".equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace()))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP body");
            }
        }
        parser.nextTag();
        String namespace = parser.getNamespace();
        String name = parser.getName();
        Object value = readValue(parser);
        SoapObject body = value instanceof SoapObject ? (SoapObject) value : new SoapObject(namespace, name);
        if ("Fault".equals(name) && SoapEnvelope.ENV.equals(namespace)) {
            // A fault throws a plain IOException carrying the fault string; kSOAP2 throws a
            // SoapFault, its IOException subclass.
            throw new IOException("SOAP fault: " + body.getProperty("faultstring"));
        }
        return body;
    }

    /**
     * Reads the element at the parser to its end tag: one with child elements as a SoapObject whose
     * properties they are, any other as its text.
     */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                PropertyInfo property = new PropertyInfo();
                property.setName(parser.getName());
                property.setValue(readValue(parser));
                object.addProperty(property);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // Leaf elements come back as a String; kSOAP2 gives a SoapPrimitive for them.
        return hasChildren ? object : text.toString();
    }
}
