package com.brinetec.android.plugin.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void nestedPathsAndAttributes() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.xml");
		FileOutputStream out = new FileOutputStream(f);
		out.write(("<plugins><c>side</c><a ver=\"2\"><b>deep</b></a><owner>k</owner><m><n><o/></n></m><notice>t</notice></plugins>").getBytes("utf-8"));
		out.close();
		XmlElement root = XmlParser.parseXml(f.getPath());
		assertEquals("2", XmlParser.selectValue(root, "/a/@ver"));
		assertEquals("deep", XmlParser.selectValue(root, "a/b"));
		assertEquals("side", XmlParser.selectValue(root, "c"));
		assertEquals("k", XmlParser.selectValue(root, "owner")); // after one level closes
		assertEquals("t", XmlParser.selectValue(root, "notice")); // after two levels close
		assertNull(XmlParser.selectValue(root, "x/b"));
	}
}
