package com.zenbevio.udp.sdk;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02008f;
		public static final int unity_white_logo = 0x7f0200a8;
	}

	public static final class id {
		public static final int emailText = 0x7f0c00ca;
		public static final int loginButton = 0x7f0c00cc;
		public static final int message = 0x7f0c00c9;
		public static final int passwordText = 0x7f0c00cb;
	}

	public static final class layout {
		public static final int udp_login_activity = 0x7f03004a;
	}

	public static final class string {
		public static final int app_name = 0x7f060053;
		public static final int email = 0x7f060059;
		public static final int login = 0x7f060060;
		public static final int password = 0x7f060061;
	}

	public static final class style {
		public static final int AppTheme = 0x7f0800b4;
		public static final int AppBaseTheme = 0x7f08000c;
	}
}
