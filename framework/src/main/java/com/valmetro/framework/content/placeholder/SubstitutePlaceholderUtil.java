package com.valmetro.framework.content.placeholder;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All state is static. init must run before any resolve call; until then the prefix is null, and
 * indexOf(null) throws NullPointerException.
 */
public class SubstitutePlaceholderUtil {
	private static Log log = LogFactory.getLog(SubstitutePlaceholderUtil.class);
	private static SubstitutePlaceholderService s_substitutePlaceholderService;
	private static String s_placeholderPrefix;
	private static String s_placeholderSuffix;
	
	public static final String DEFAULT_PLACEHOLDER_PREFIX = "[#";
	public static final String DEFAULT_PLACEHOLDER_SUFFIX = "#]";
	
	protected static final String VAR_PREFIX_SESSION =  "sess.";
	protected static final String VAR_PREFIX_REQUEST = "req.";
	
	
	
	public static void init(SubstitutePlaceholderService service){
		s_substitutePlaceholderService = service;
		s_placeholderPrefix = DEFAULT_PLACEHOLDER_PREFIX;
		s_placeholderSuffix = DEFAULT_PLACEHOLDER_SUFFIX;
		log.debug("SubstitutePlaceholderService initialized: prefix =" + s_placeholderPrefix + ";suffix =" +
					s_placeholderSuffix);
	}

	public static void init(SubstitutePlaceholderService service, String placeholderPrefix, String placeholderSuffix){
		s_substitutePlaceholderService = service;
		// A null or blank prefix or suffix falls back to the default.
		s_placeholderPrefix = (placeholderPrefix == null || placeholderPrefix.trim().equals("")) ? DEFAULT_PLACEHOLDER_PREFIX : placeholderPrefix;
		s_placeholderSuffix = (placeholderSuffix == null || placeholderSuffix.trim().equals("")) ? DEFAULT_PLACEHOLDER_SUFFIX : placeholderSuffix;
		log.debug("SubstitutePlaceholderService initialized: prefix =" + s_placeholderPrefix + ";suffix =" +
				s_placeholderSuffix);
	}

	public static String resolvePlaceholders(String strVal){
		return resolvePlaceholders(strVal, null);
	}

	/**
	 * strVal must not be null. Text with no prefix is returned unchanged without calling the
	 * service.
	 */
	public static String resolvePlaceholders(String strVal, HttpServletRequest request){
		//No placeholder
		int startIndex = strVal.indexOf(s_placeholderPrefix);
		if(startIndex==-1){
			return strVal;
		}
		//Substitution for placeholders
		return replacePlaceholders(strVal, request);
	}

	private static String replacePlaceholders(String strVal, HttpServletRequest request) {
		Map placeholderMap = new HashMap();
		//Substitution begins here

		StringBuffer buf = new StringBuffer(strVal);
		int startIndex = buf.toString().indexOf(s_placeholderPrefix);
		log.debug("first startIndex=" + startIndex);
		while(startIndex != -1){
			// The suffix is searched for only after the prefix. An unmatched prefix stops all
			// further substitution, leaving the rest of the text as it is.
			int endIndex = buf.toString().indexOf(s_placeholderSuffix, startIndex+s_placeholderPrefix.length());
			if(endIndex == -1){
				break;
			}

			String placeholderKey = buf.substring(startIndex+s_placeholderPrefix.length(),endIndex);
			String value="";
			// Cache per call, so repeated identical placeholder text asks the service only once.
			if(placeholderMap.containsKey(placeholderKey)){
				value = (String) placeholderMap.get(placeholderKey);
			}else{
				//convert string to map
				Map placeholder = convertToMap(placeholderKey, request);
				//Use call back interface to retrieve the value
				value = getValueAsString(placeholder);
				//cache the value
				placeholderMap.put(placeholderKey, value);
			}
			// After a replacement the scan restarts at the beginning, so placeholders inside a
			// substituted value are expanded too.
			if(value !=null){
				buf.replace(startIndex, endIndex+s_placeholderSuffix.length(), ""+value);
				startIndex = buf.toString().indexOf(s_placeholderPrefix);
			}else{
				// A null value leaves the placeholder text in place and resumes the search after
				// it.
				startIndex = buf.toString().indexOf(s_placeholderPrefix, endIndex+s_placeholderSuffix.length());
			}
			log.debug("next startIndex=" + startIndex);
		}

		return buf.toString();
	}
	/**
	 * A simple placeholder with following format is expected at this time
	 * simple expression(no xpath...)
	 * format:[#1=val1;2=val2;3=val3#]
	 * @param s
	 * @param request
	 * @return
	 */
	private static Map convertToMap(String s, HttpServletRequest request){
		Map result = new HashMap();
		StringTokenizer st = new StringTokenizer(s, ";");
		try{
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				int eq = token.indexOf("=");
				log.debug("token="+token + ";index of eq="+eq);
				String value = token.substring(eq+1).trim();
				//If request object is available, trying to resolve string variables
				if (request != null){
					 // A non-String request or session value fails this cast, which also empties
					 // the map.
					 value = (String)resolveValue(value, request);
				}
				result.put(token.substring(0, eq).trim(), value.trim());
			}
		}catch(Exception e){
			//for now just log the exception and return an empty map
			log.debug("Exception during placeholder conversion:" + e.toString());
			result = new HashMap();
		}

		return result;
	}

	/**
	 * Trying to resolve a variable string with a prefix identifier indicating that
	 * the variable is from either a http request object or a session
	 * @param variable
	 * @param req
	 * @return
	 */

	private static Object resolveValue(String variable, HttpServletRequest req){
		String noPrefixVar = null; //Variable name without prefix
		Object varValue = null;

		if (variable.startsWith(VAR_PREFIX_REQUEST)){
			 //process request parameters
			noPrefixVar = variable.substring(VAR_PREFIX_REQUEST.length());
			varValue = req.getParameter(noPrefixVar);
			if (varValue == null){
				//request attribute is also accessible indirectly
				varValue = req.getAttribute(noPrefixVar);
			}
		}else if (variable.startsWith(VAR_PREFIX_SESSION)){
			//process session attributes
			noPrefixVar = variable.substring(VAR_PREFIX_SESSION.length());
			varValue = req.getSession(true).getAttribute(noPrefixVar);
		}

		if (varValue == null){
			//Return the variable if it can not be resolved.
			varValue = variable;
		}

		return varValue;
	}

	/**
	 * Needs the service passed to init; a null result leaves the placeholder unreplaced.
	 */
	private static String getValueAsString(Map placeholder){
		return s_substitutePlaceholderService.getValueAsString(placeholder);
	}
}
