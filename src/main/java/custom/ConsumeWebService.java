/*
 * Forwards host setup and web service calls to WebServiceVersionOne or WebServiceVersionTwo, based
 * on AppController.WebServiceVersion, which is read on each call. For version two, the method name
 * and parameter arrays are packed into a ServiceMethodMetaData object before the call. When the
 * version is neither 1 nor 2, setHitURL does nothing and every call method returns an empty
 * string.
 */
package custom;

import java.lang.reflect.Type;

public class ConsumeWebService {

    /**
     * Selects the host from session data. The String overload does the same from a site string.
     */
    public static void setHitURL(SessionManager objSes) {

        if (AppController.WebServiceVersion == 1)
            WebServiceVersionOne.setHitURL(objSes);
        else if (AppController.WebServiceVersion == 2)
            WebServiceVersionTwo.setHitURL(objSes);
    }

    public static void setHitURL(String site) {

        if (AppController.WebServiceVersion == 1)
            WebServiceVersionOne.setHitURL(site);
        else if (AppController.WebServiceVersion == 2)
            WebServiceVersionTwo.setHitURL(site);
    }

    public static String WebServiceCall(String WebMethodName, String[] ParameterNames, String[] ParameterValues) {
        String result = "";

        if (AppController.WebServiceVersion == 1)
            result = WebServiceVersionOne.WebServiceCall(WebMethodName, ParameterNames, ParameterValues);
        else if (AppController.WebServiceVersion == 2) {
            ServiceMethodMetaData objdc = new ServiceMethodMetaData();
            objdc.WebMethodName = WebMethodName;
            objdc.ParameterName = ParameterNames;
            objdc.ParameterValue = ParameterValues;

            result = WebServiceVersionTwo.WebServiceCall(objdc);
        }
        return result;
    }

    /**
     * ParameterType is passed only to version one. Under version two, this behaves the same as the
     * three-argument overload.
     */
    public static String WebServiceCall(String WebMethodName, String[] ParameterNames, String[] ParameterValues, Type[] ParameterType) {
        String result = "";

        if (AppController.WebServiceVersion == 1)
            result = WebServiceVersionOne.WebServiceCall(WebMethodName, ParameterNames, ParameterValues, ParameterType);
        else if (AppController.WebServiceVersion == 2) {
            ServiceMethodMetaData objdc = new ServiceMethodMetaData();
            objdc.WebMethodName = WebMethodName;
            objdc.ParameterName = ParameterNames;
            objdc.ParameterValue = ParameterValues;

            result = WebServiceVersionTwo.WebServiceCall(objdc);
        }
        return result;
    }

    /**
     * Under version one this returns "" without calling anything. Under version two it sends only
     * the method name, with no parameter arrays set.
     */
    public static String WebServiceCall1(String webMethodName) {
        String result = "";

        if (AppController.WebServiceVersion == 1)
            result = "";
        else if (AppController.WebServiceVersion == 2) {
            ServiceMethodMetaData objdc = new ServiceMethodMetaData();
            objdc.WebMethodName = webMethodName;
            result = WebServiceVersionTwo.WebServiceCall1(objdc);
        }

        return result;
    }

}
