package com.valmetro.framework.config;

import java.util.List;
import java.util.Set;

/**
 * A node in a tree of configuration values. The parser in this package fills each node with three
 * kinds of value: a String for each prop element, a List for each list element and a nested node
 * for each group element. The typed getters pick among these by key.
 */
public interface PropertyNode {

	/**
	 * Returns subgroup or property value within the group as an object.  If the object is not
	 * a subgroup or a property of type String the object returned is a Java object
	 * (i.e. java.util.List)
	 * @param keySpec The period delimited path name in root.group.property notation within the
	 * root node used as the basis for get.
	 * @return null if the group or property is not found at the key.
	 */
	public Object getObject(String keySpec);

	/**
	 * 
	 * Returns the PropertyNode stored at the keySpec path
	 * @param keySpec The period delimited path name in root.group.property notation within the
	 * root node used as the basis for get.
	 * 	 
	 * @return the PropertyNode stored at the keySpec path
	 */
	public PropertyNode getPropertyNode(String keySpec);

	/**
	 * 
	 * Returns the String stored at the keySpec path
	 * @param keySpec The period delimited path name in root.group.property notation within the
	 * root node used as the basis for get.
	 * 	 
	 * @return the String stored at the keySpec path
	 */
	public String getProperty(String keySpec);

	/**
	 * 
	 * Returns the List stored at the keySpec path
	 * @param keySpec The period delimited path name in root.group.property notation within the
	 * root node used as the basis for get.
	 * 	 
	 * @return the List stored at the keySpec path
	 */
	public List getList(String keySpec);

	/**
	 * 
	 * Returns the set of String keys that reference the properties stored
	 *  at the current level in the node
	 * @return A set of strings that represent the keys of the node
	 */
	public Set keySet();

}
