package kr.bririfen.com.aprogen.hng.fortressm.resources;

public final class R {
	public static final class drawable {
		public static final int notice = 0x7f02009a;
		public static final int push = 0x7f0200a5;
	}

	public static final class id {
		public static final int exit = 0x7f0c00c8;
		public static final int imageView = 0x7f0c00c5;
		public static final int settings = 0x7f0c00c7;
		public static final int textView = 0x7f0c00c6;
	}

	public static final class layout {
		public static final int permission_notice = 0x7f030044;
	}
}
