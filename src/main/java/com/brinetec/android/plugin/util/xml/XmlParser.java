/*
 * Builds an in-memory XmlElement tree from a UTF-8 file with a pull parser, and reads values from
 * such a tree with a small slash-separated path syntax. parseXml walks the events once, tracking
 * the parent of the most recently attached element and its depth to place each new element.
 * selectValue follows child names from a starting element down to an attribute, the element's own
 * text, or a child's text.
 */
package com.brinetec.android.plugin.util.xml;

import android.util.Xml;

import com.brinetec.android.plugin.util.FileStreams;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser {

	/**
	 * 解析XML文档
	 * @return 根节点
	 */
	public static XmlElement parseXml(String path) throws IOException, XmlPullParserException {
		// Closed in the finally below on every return and exception.
		InputStream inputStream = FileStreams.toInputStream(path);
		try {
		XmlElement root = null;
		// tmpDepth is the depth of the last attached element, and rootElement (despite its name)
		// is that element's parent, not the document root.
		int tmpDepth = 1;
		boolean isElementBody = false;
		// 创建XmlPullParser对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置输入流及其编码
		xmlPullParser.setInput(inputStream, "utf-8");
		// 获得当前事件
		int eventType = xmlPullParser.getEventType();
		XmlElement currElement = null;
		XmlElement rootElement = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				isElementBody = true;
				XmlElement element = new XmlElement();
				int iDepth = xmlPullParser.getDepth();
				String name = xmlPullParser.getName();
				element.setName(name);
				for (int i = 0, m = xmlPullParser.getAttributeCount(); i < m; i++) {
					XmlAttribute attr = new XmlAttribute();
					attr.setName(xmlPullParser.getAttributeName(i));
					attr.setValue(xmlPullParser.getAttributeValue(i));
					element.getAttributes().add(attr);
					// Attributes are kept both in order and keyed by name.
					element.getAttributeMap().put(attr.getName(), attr);
				}
				if (iDepth == 1) {
					root = element;
				} else {
					// 根据与上一个节点的深度差确定父节点
					if (iDepth <= tmpDepth) {
						currElement = rootElement;
					}
					while (iDepth < tmpDepth-- && currElement.getParent() != null) {
						currElement = currElement.getParent();
					}
					rootElement = currElement;
					element.setParent(rootElement);
					rootElement.getChildren().add(element);
					rootElement.getChildMap().put(element.getName(), element);
					tmpDepth = iDepth;
				}
				currElement = element;
			}
			if (eventType == XmlPullParser.TEXT) {
				if (isElementBody) {
					// Text is kept only between an element's start tag and the next end tag, and a
					// later text event overwrites an earlier one; in <a>x<b/>y</a>, a gets "x" and
					// the "y" is dropped.
					currElement.setText(xmlPullParser.getText());
				}
			}
			if (eventType == XmlPullParser.END_TAG) {
				isElementBody = false;
			}
			eventType = xmlPullParser.next();
		}
		return root;
		} finally {
			inputStream.close();
		}
	}

	/**
	 * 解析值
	 * @param xmlElement XmlElement对象
	 * @param xpath xpath表达式
	 */
	public static String selectValue(XmlElement xmlElement, String xpath) {
		// Each segment before a slash is a child step from the given element, so for
		// "/config/server/@port" starting at the root's parent level, the steps go to config, then
		// server, and "@port" is left; a missing child returns null.
		while (true) {
			// 删除开头的/符号
			if (xpath.startsWith("/")) {
				xpath = xpath.substring(1);
			}
			if (!xpath.contains("/")) {
				break;
			}
			// 进入指定的子节点
			String node = xpath.substring(0, xpath.indexOf("/"));
			xmlElement = xmlElement.getChild(node);
			if (xmlElement == null) {
				return null;
			}
			xpath = xpath.substring(xpath.indexOf("/") + 1);
		}
		// 读取指定子节点的值
		if (xpath.startsWith("@")) {
			String attrName = xpath.substring(1);
			XmlAttribute attr = xmlElement.getAttribute(attrName);
			if (attr == null) {
				return null;
			}
			return attr.getValue();
		} else if (xpath.equals("text()")) {
			String value = xmlElement.getText();
			return value;
		} else {
			xmlElement = xmlElement.getChild(xpath);
			if (xmlElement == null) {
				return null;
			}
			return xmlElement.getText();
		}
	}

}
