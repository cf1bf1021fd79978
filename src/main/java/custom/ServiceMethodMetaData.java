/*
 * Web method name plus parallel arrays of parameter names and values.
 */
package custom;

public class ServiceMethodMetaData {

	public String WebMethodName;
	public String[] ParameterName;
	public String[] ParameterValue;
}
