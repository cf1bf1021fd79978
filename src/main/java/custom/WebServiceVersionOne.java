/*
 * Builds a SOAP 1.0 request for a web method, posts it to a shared static endpoint and returns the
 * reply as text. Either setHitURL overload replaces that endpoint for every later call. One call
 * overload sends all parameters as strings; the other takes a type for each parameter.
 */
package custom;

import java.lang.reflect.Type;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceVersionOne {
	
	private static String NAMESPACE = "http://tempuri.org/";
	/**
	 * Mutable and shared by both call overloads; this default is used until a setHitURL overload
	 * runs.
	 */
	private static String URL = "http://appointments.example/Service.asmx";
	private static String SOAP_ACTION = "http://tempuri.org/";

	public static void setHitURL(SessionManager objSes) {
		URL = UrlSetting.getDataBaseAccessUrl(objSes.getURLflag());
	}

	public static void setHitURL(String site) {
		URL = UrlSetting.getDataBaseAccessUrl(site);
	}


	public static String WebServiceCall(String WebMethodName, String[] ParameterNames, String[] ParameterValues) {
		// Create request
		String Result = "";
		SoapObject request = new SoapObject(NAMESPACE, WebMethodName);
		// ParameterValues must be at least as long as ParameterNames; otherwise the index error is
		// thrown here, outside the try.
		for (int i = 0; i < ParameterNames.length; i++) {
			PropertyInfo parameterInfo = new PropertyInfo();
			parameterInfo.setName(ParameterNames[i]);
			parameterInfo.setValue(ParameterValues[i]);
			parameterInfo.setType(PropertyInfo.STRING_CLASS);
			request.addProperty(parameterInfo);
		}

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		// Makes ksoap2 encode the body the way ASP.NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {

			// The marker strings record progress: a failing call returns "error before  call".
			Result = "error before  call";
			androidHttpTransport.call(SOAP_ACTION + WebMethodName, envelope);
			Result = "error after  call";


			// If the reply is not a SoapPrimitive, the cast throws and this empty string is
			// returned.
			Result = "";
			// Get the response
			Result = ((SoapPrimitive) envelope.getResponse()).toString();

		} catch (Exception e) {
			 e.printStackTrace();

		}
		return Result;
	}
	public static String WebServiceCall(String WebMethodName, String[] ParameterNames, String[] ParameterValues,
			Type[] ParameterType) {
		// Create request
		SoapObject request = new SoapObject(NAMESPACE, WebMethodName);
		String Result;

		for (int i = 0; i < ParameterNames.length; i++) {
			PropertyInfo parameterInfo = new PropertyInfo();
			parameterInfo.setName(ParameterNames[i]);
			parameterInfo.setValue(ParameterValues[i]);
			// ParameterType must also be at least as long as ParameterNames.
			parameterInfo.setType(ParameterType[i]);
			request.addProperty(parameterInfo);
		}

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {

			// Invoke web service and get the response
			androidHttpTransport.call(SOAP_ACTION + WebMethodName, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			Result = response.toString();

		} catch (Exception e) {
			 e.printStackTrace();
			// On failure the caller gets the exception message, which can be null.
			Result = e.getMessage();
		}
		return Result;
	}
	
}
