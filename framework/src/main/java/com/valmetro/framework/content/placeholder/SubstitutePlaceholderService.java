/*
 * Callback that turns a parsed placeholder's key-value map into replacement text.
 */
package com.valmetro.framework.content.placeholder;

import java.util.Map;

public interface SubstitutePlaceholderService {
	public String getValueAsString(Map placeholder);
}
