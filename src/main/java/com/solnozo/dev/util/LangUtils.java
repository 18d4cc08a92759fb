package com.solnozo.dev.util;

public class LangUtils {
	
	// Closes each of them quietly, the last first; nulls are skipped
	public static void close(AutoCloseable... closeables) {
		for (int i = closeables.length - 1; i >= 0; i--) {
			// Each failure is dropped inside the loop, so the closeables after it are still
			// closed.
			try {
				if (closeables[i] != null)
					closeables[i].close();
			} catch (Exception ignore) {}
		}
	}

}
