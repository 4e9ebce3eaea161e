package com.valmetro.framework.config.cloud;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

/**
 * Object to be used to deserialize the JSON structure returned by ConfigService
 * <p>
 * {@code
 {"fwCloudConfig":
	[{"resource": "$..bssOapServices.WirelessAsset.VersionNumber",
	"body": {"Comment":"Have to quote to have complex structure = named JSON array",
				"SOAVersionNum":"2.2",
				"EJBVersionNum":"TUChannel1:v10.0.0 EnServCom:v1.0.1 WirelessAsset:v2.0.0"}}]}
	
	Or:
	""{
    "fwCloudConfig": 
		[
   		 {"resource": "config/test/TestApp.properties",
							"body": "com.valmetro.app.resources.jdbc.jndiname=TestDSN<&com.valmetro.app.database.password=test&com.valmetro.app.database.username=test"
  		}
		]
	}
	}"""
 * </p>
  */
public class CloudResponse {
	

	private Config[] resources;
	
	@JsonProperty("fwCloudConfig")
	public Config[] getResources() {
		return resources;
	}
	public void setResources(Config[] resources) {
		this.resources = resources;
	}

    /**
     * One entry of the fwCloudConfig array: a resource path plus a body that is either a JSON
     * object or a JSON string.
     */
    static   class Config {
    	
    	private String resource = "";
    	private JsonNode jsonBody;
    	private String body = "";
    	
    	public Config(){}
    	
		public String getResource() {
			return resource;
		}
		public void setResource(String resource) {
			this.resource = resource;
		}
		
		public JsonNode getBody() {
			return jsonBody;
		}
		public void setBody(JsonNode body) {
			this.jsonBody = body;
			// Keeps the body's JSON text as well, so retrieveBody can tell a quoted string from
			// structured JSON.
			this.body = body.toString();
		}
		
		/**
		 * Returns the string body of the JSON node.  If the string in JSON wrapped in double quotes of 
		 * if it is a single string
		 * @return String containing the body either as the value in the node
		 * or un-encoded from the string value of the node
		 */
		public String retrieveBody() {
			String result;
			try {
				ObjectMapper mapper = new ObjectMapper();
				JsonNode j = mapper.readTree(body);
				// textValue is null for anything but a string node, so objects fall back to their
				// raw JSON text. A string body is returned unquoted and unescaped, so "\"a=b\""
				// gives a=b.
				result = j.textValue();
				if (result == null) {
					throw new Exception("Not a string");
				}
				return result;
			} catch (Exception e) {
				return body;
			} 
		}
		
		/**
		 * Returns the name used as key for the json snippet
		 * @return String containing the last '/'-separated part of the resource
		 */
		public String retrieveName() {
			// StringUtils.split drops empty tokens, so a trailing '/' does not produce an empty
			// name.
			String[] split = StringUtils.split(resource, '/');
			return split[split.length-1];
		}
    }

}
