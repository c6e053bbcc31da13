package com.alipass.sdk.placeholder;

/**
 * Has no members: it exists only so that the import of it in AlipassGenerateServiceImpl resolves.
 */
public final class Unused {

	private Unused() {
	}
}
