// Stand-in for the ksoap2 library, which no registry here serves: only the members that
// custom.WebServiceVersionOne calls.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER10 = 100;

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
