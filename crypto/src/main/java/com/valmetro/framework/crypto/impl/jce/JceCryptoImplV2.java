/*
 * Loads the key password from the file given to setPasswordFile, which must be called before init,
 * then hands over to the inherited init.
 */
package com.valmetro.framework.crypto.impl.jce;

import java.io.File;
import java.util.Scanner;

public class JceCryptoImplV2 extends JceCryptoImpl {

	private String m_passwordFile = null;

	
	public String getPasswordFile() {
		return m_passwordFile;
	}

	
	public void setPasswordFile(String passwordFile) {
		m_passwordFile = passwordFile;
	}

	public void init() throws Exception {
		// read the key password from the configured file
		Scanner fileScanner = null;
		try {
			fileScanner = new Scanner(new File(m_passwordFile));
			// Using the end-of-input delimiter reads the whole file as one token, without a final
			// line terminator.
			String keyPass =  fileScanner.useDelimiter("\\Z").next();
	
			setKeyPassword(keyPass);
		} finally {
			if (fileScanner != null) {
				fileScanner.close();
			}
		}
		
		
		super.init();
	}
}
