/*
 * Holds three public string constants for shared use; none of them carries any logic.
 */
package oms.mmc.clean.utils;

public class Constants {
	
	public static final String ROOT_SU = "zlsu";
	public static final String RETURNCODE_MOVE_PACKAGE="returnCode_move_package:";
	
	public static final String RETURN_CODE_ERROR = "return_code_error";
}
