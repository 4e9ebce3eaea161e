/*
 * Builds a BasicPropertyNodeImpl tree from a validated XML document using JDOM. The parse
 * overloads wrap their input in an InputSource, and the builder validates it against its DTD using
 * the resolver and error handler set on it. The root element is converted as an unnamed group.
 * Child group, list and prop elements become nested nodes, Lists and Strings, keyed by their name
 * attribute. I/O and parse errors are rethrown as ConfigurationException.
 */
package com.valmetro.framework.config;

import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.foundation.ClassPathDtdResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xml.utils.DefaultErrorHandler;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.JDOMParseException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PropertyNodeTypedXmlParser {

	public static final String GROUP_TAG = "group";
	public static final String LIST_TAG = "list";
	public static final String SCALAR_TAG = "string";
	public static final String PROP_TAG = "prop";
	public static final String NAME_ATT = "name";

	public static BasicPropertyNodeImpl parse(InputStream in) {
		return parse(new InputSource(in));
	}

	public static BasicPropertyNodeImpl parse(Reader in) {
		return parse(new InputSource(in));
	}

	public static BasicPropertyNodeImpl parse(InputSource in) {
		SAXBuilder builder = new SAXBuilder();
		// With validation on, a document that breaks its DTD fails in build and is reported as a
		// JDOMException.
		builder.setValidation(true);
		// external general entities are not resolved; the DTD is still validated
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setEntityResolver(new ClassPathDtdResolver());
		builder.setErrorHandler(new DefaultErrorHandler());
		try {
			Document doc = builder.build(in);
			return getPropertyNodeFromDocument(doc);
		} catch (IOException ioe) {
			throw new ConfigurationException(ioe);
		} catch (JDOMException jde) {
			String msg = jde.getMessage();
			if (jde instanceof JDOMParseException) {
				JDOMParseException jdpe = (JDOMParseException) jde;
				msg = msg + ": on line " + jdpe.getLineNumber() + ", column "
						+ jdpe.getColumnNumber();
			}
			throw new ConfigurationException(msg);
		}
	}

	private static BasicPropertyNodeImpl getPropertyNodeFromDocument(Document doc) {
		Element root = doc.getRootElement();
		// The root element's own name is not used, because its children fill the returned node
		// directly.
		return convertGroupElement(root);
	}

	private static void convertGroupList(Map outmap, List lst) {
		if (lst == null)
			return;
		Iterator iter = lst.iterator();
		while (iter.hasNext()) {
			Element elem = (Element) iter.next();
			// getAttribute returns null when name is absent, so getValue would throw
			// NullPointerException.
			String name = elem.getAttribute(NAME_ATT).getValue();
			BasicPropertyNodeImpl value = convertGroupElement(elem);
			outmap.put(name, value);
		}
	}

	private static BasicPropertyNodeImpl convertGroupElement(Element elem) {
		Map outmap = new HashMap();
		// Groups, then lists, then props are put into one map, so a later kind replaces an earlier
		// entry with the same name.
		List grouplst = elem.getChildren(GROUP_TAG);
		convertGroupList(outmap, grouplst);
		List listlst = elem.getChildren(LIST_TAG);
		convertListList(outmap, listlst);
		List proplst = elem.getChildren(PROP_TAG);
		convertPropList(outmap, proplst);
		return new BasicPropertyNodeImpl(outmap);
	}

	private static void convertListList(Map outmap, List lst) {
		if (lst == null)
			return;
		Iterator iter = lst.iterator();
		while (iter.hasNext()) {
			Element elem = (Element) iter.next();
			String name = elem.getAttribute(NAME_ATT).getValue();
			List value = convertListElement(elem);
			outmap.put(name, value);
		}
	}

	private static List convertListElement(Element elem) {
		// Items are grouped by kind, not by document order: all strings first, then groups, then
		// nested lists. For example, <list><group/><string>a</string></list> gives ["a", node].
		List outlst = new ArrayList(elem.getChildren().size());
		List scalarLst = elem.getChildren(SCALAR_TAG);
		if (scalarLst != null) {
			Iterator iter = scalarLst.iterator();
			while (iter.hasNext()) {
				Element scalarElem = (Element) iter.next();
				// getText keeps surrounding whitespace, so "<string> a </string>" yields " a ".
				outlst.add(scalarElem.getText());
			}
		}
		List groupLst = elem.getChildren(GROUP_TAG);
		if (groupLst != null) {
			Iterator iter = groupLst.iterator();
			while (iter.hasNext()) {
				Element grpElem = (Element) iter.next();
				BasicPropertyNodeImpl grp = convertGroupElement(grpElem);
				outlst.add(grp);
			}
		}
		List listLst = elem.getChildren(LIST_TAG);
		if (listLst != null) {
			Iterator iter = listLst.iterator();
			while (iter.hasNext()) {
				Element lstElem = (Element) iter.next();
				List lst = convertListElement(lstElem);
				outlst.add(lst);
			}
		}
		return outlst;
	}

	private static void convertPropList(Map outmap, List lst) {
		if (lst == null)
			return;
		Iterator iter = lst.iterator();
		while (iter.hasNext()) {
			Element elem = (Element) iter.next();
			String name = elem.getAttribute(NAME_ATT).getValue();
			// A prop's value is its untrimmed text, and the empty string for an empty element.
			String value = elem.getText();
			outmap.put(name, value);
		}
	}
}
