// Stand-in for ksoap2's HttpTransportSE: POSTs the envelope with its SOAPAction header and reads
// the text of the reply's <...Result> element into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.NodeList;

/**
 * Unlike ksoap2, which parses the whole reply and throws on a SOAP fault, this stub keeps only the
 * text of the first element whose local name ends in Result, and leaves bodyIn unchanged if no
 * element does.
 */
public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] body = ((SoapSerializationEnvelope) envelope).toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        byte[] reply;
        try (InputStream in = connection.getInputStream()) {
            reply = in.readAllBytes();
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList nodes = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply))
                .getElementsByTagNameNS("*", "*");
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getLocalName().endsWith("Result")) {
                envelope.bodyIn = new SoapPrimitive(nodes.item(i).getTextContent());
                return;
            }
        }
    }
}
