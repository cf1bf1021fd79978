// Stand-in for ksoap2's SoapSerializationEnvelope: writes a .NET-style SOAP 1.1 request in which
// every value is a string, and keeps the <...Result> text of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Writes each parameter as escaped text or nil; unlike ksoap2, getResponse returns bodyIn itself,
 * not its first property, and dotNet is never read.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        return bodyIn;
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>");
        xml.append('<').append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (PropertyInfo p : request.properties) {
            if (p.value == null) {
                xml.append('<').append(p.name).append(" xsi:nil=\"true\"/>");
            } else {
                xml.append('<').append(p.name).append('>').append(escape(p.value.toString()))
                        .append("</").append(p.name).append('>');
            }
        }
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
