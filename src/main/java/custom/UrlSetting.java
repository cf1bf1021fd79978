package custom;

public class UrlSetting {

	// Base addresses of the local and live data services; the system properties iclinic.local and
	// iclinic.live point them elsewhere.
	private static String local() {
		return System.getProperty("iclinic.local", "http://192.168.1.150");
	}

	private static String live() {
		return System.getProperty("iclinic.live", "https://dataservice.clinichost.example");
	}

	// For Getting AppDataService Url of Corresponding Environment

	public static String getDataBaseAccessUrl(String Flag) {

		// Live Environment
		if (Flag.equals("S")) {
			
			if (AppController.WebServiceVersion == 1) {
				return live() + "/Service.asmx";
			} else if (AppController.WebServiceVersion == 2) {
				return live() + "/api/Service";
			}else{
				return "https://appointments.clinichost.example/Service.asmx";
			}
		}

		// Stage Environment
		else if (Flag.equals("D")) {
			
			if (AppController.WebServiceVersion == 1) {
				return "https://stagedataservice.clinichost.example/Service.asmx";
			} else if (AppController.WebServiceVersion == 2) {
				return "https://stagedataservice.clinichost.example/api/Service";
			}else{
				return "https://stagedataservice.clinichost.example/Service.asmx";
			}
		}

		// Local Environment
		else {
			
			if (AppController.WebServiceVersion == 1) {
				return local() + "/App_DataService/Service.asmx";
			} else if (AppController.WebServiceVersion == 2) {
				return local() + "/App_DataService/api/Service";
			}else{
				return local() + "/App_DataService/Service.asmx";
			}
		}

	}

	// For Getting DocumentManage Url of Corresponding Environment

	public static String getUploadFileUrl(String Flag) {

		// Live Environment
		if (Flag.equals("S")) {
			return "https://fileupload.clinichost.example/DocumentManage.aspx";
		}

		// Stage Environment
		else if (Flag.equals("D")) {
			return "https://fileupload.clinichost.example/DocumentManage.aspx";
		}

		// Local Environment
		else {
			return local() + "/App_Upload/DocumentManage.aspx"; // Local
		}

	}

	// For Getting FileDownload Url of Corresponding Environment

	public static String getDownloadFileUrl(String Flag) {

		// Live Environment
		if (Flag.equals("S")) {
			return "https://filedownload.clinichost.example/FileDownload.aspx";
		}

		// Stage Environment
		else if (Flag.equals("D")) {
			return "https://filedownload.clinichost.example/FileDownload.aspx";
		}

		// Local Environment
		else {
			return local() + "/App_Download/FileDownload.aspx";
		}

	}

}
