package com.brinetec.android.plugin.util.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlElement {

	private String name;
	private String text;
	private XmlElement parent;
	private final List<XmlAttribute> attributes = new ArrayList<XmlAttribute>();
	private final Map<String, XmlAttribute> attributeMap = new HashMap<String, XmlAttribute>();
	private final List<XmlElement> children = new ArrayList<XmlElement>();
	private final Map<String, XmlElement> childMap = new HashMap<String, XmlElement>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public XmlElement getParent() {
		return parent;
	}

	public void setParent(XmlElement parent) {
		this.parent = parent;
	}

	public List<XmlAttribute> getAttributes() {
		return attributes;
	}

	public Map<String, XmlAttribute> getAttributeMap() {
		return attributeMap;
	}

	public XmlAttribute getAttribute(String name) {
		return attributeMap.get(name);
	}

	public List<XmlElement> getChildren() {
		return children;
	}

	public Map<String, XmlElement> getChildMap() {
		return childMap;
	}

	public XmlElement getChild(String name) {
		return childMap.get(name);
	}
}
