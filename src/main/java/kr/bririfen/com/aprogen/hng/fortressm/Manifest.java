/*
 * Declares a single permission-name string constant inside a permission holder class.
 */
package kr.bririfen.com.aprogen.hng.fortressm;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "kr.bririfen.com.aprogen.hng.fortressm.permission.C2D_MESSAGE";
	}
}
