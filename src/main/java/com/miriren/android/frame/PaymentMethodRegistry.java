package com.miriren.android.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.DebugConfig;
import com.zalrivio.lib.internal.ResourceStore;
import com.zalrivio.lib.utils.DesUtils;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PaymentMethodRegistry
{
  private static StringBuilder keyBuilder = new StringBuilder();

  static {
    // 配置解密密钥
    keyBuilder.append("DES_KEY_PLACEHOLDER");
  }

  private Context context;

  private PaymentMethodParser parser;

  public PaymentMethodRegistry(Context context)
  {
    this.context = context;
    this.parser = new PaymentMethodParser(
        "miriren/resouce/ixlavik_plugins_config.xml");
  }

  public final PaymentMethod getMethod(int id)
  {
    return this.parser.getMethodsById().get(id);
  }

  public final ArrayList<PaymentMethod> getMethods()
  {
    return this.parser.getMethodList();
  }

  public final void addMethod(PaymentMethod method)
  {
    this.parser.getMethodsById().put(method.methodId, method);

    this.parser.getMethodList().add(method);
  }

  public final void updateMethod(PaymentMethod method)
  {
    // 根据方法 id 项更新
    PaymentMethod m = this.parser.getMethodsById().get(method.methodId);
    if (m != null) {
      m.needCreateOrderAfterPaid = method.needCreateOrderAfterPaid;
      m.needCreateOrderFromServer = method.needCreateOrderFromServer;
      m.needGenerateOrder = method.needGenerateOrder;
    }

    if (this.parser.getMethodList().contains(method)) {
      int index = this.parser.getMethodList().indexOf(method);
      m = this.parser.getMethodList().get(index);
      m.needCreateOrderAfterPaid = method.needCreateOrderAfterPaid;
      m.needCreateOrderFromServer = method.needCreateOrderFromServer;
      m.needGenerateOrder = method.needGenerateOrder;
    }
  }

  public final class PaymentMethodParser extends DefaultHandler
  {
    private SparseArray<PaymentMethod> methodsById;

    private ArrayList<PaymentMethod> methodList;

    PaymentMethodParser(String xmlFilePath)
    {
      this.methodsById = new SparseArray<PaymentMethod>();
      this.methodList = new ArrayList<PaymentMethod>();
      try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = spf.newSAXParser();
        // 解析XML字符串
        String s = loadConfigText(PaymentMethodRegistry.this.context,
            xmlFilePath);
        InputSource xmlSource = new InputSource(new StringReader(s));
        parser.parse(xmlSource, this);
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException(xmlFilePath + " can not be parsed");
      }
    }

    public static String loadConfigText(Context context, String key)
    {
      String rtn = "";
      String keyJson = ResourceStore.getInstance(context).getString(key);
      if (keyJson.equals("")) {
        return rtn;
      }
      try {
        JSONArray array = new JSONArray(keyJson);
        StringBuilder sb = new StringBuilder();
        String vv = null;
        boolean debug = DebugConfig.isDebug;

        for (int i = 0, size = array.length(); i < size; i++) {
          vv = array.getString(i);
          sb.append(DesUtils.decrypt(keyBuilder.toString(), vv));
        }
        rtn = URLDecoder.decode(sb.toString());
        if (debug) {
          Log.i("DES", key + ":" + rtn);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return rtn;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException
    {
      super.startElement(uri, localName, qName, attributes);
      if (qName.equals("method")) {
        PaymentMethod method = new PaymentMethod();
        method.pluginName = attributes.getValue("pluginName");
        method.description = attributes.getValue("description");
        method.methodId = Integer.valueOf(attributes
            .getValue("methodId"));
        method.methodLabelStringId = attributes
            .getValue("methodLabelStringId");
        method.payConfigKey = attributes.getValue("payConfigKey");

        String s = attributes.getValue("needGenerateOrder");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needGenerateOrder = true;

        s = attributes.getValue("needCreateOrderFromServer");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needCreateOrderFromServer = true;

        s = attributes.getValue("needCreateOrderAfterPaid");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needCreateOrderAfterPaid = true;

        s = attributes.getValue("needRelatedApk");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needRelatedApk = true;
        method.relatedApkPackage = attributes
            .getValue("relatedApkPackage");

        s = attributes.getValue("needSimFilter");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needSimFilter = true;

        s = attributes.getValue("needNetworkFilter");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needNetworkFilter = true;

        s = attributes.getValue("needSelfFilter");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needSelfFilter = true;

        s = attributes.getValue("isLeader");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.isLeader = true;

        s = attributes.getValue("needProductTypeFilter");
        if ("true".equals(s) || "1".equals(s))
          method.needProductTypeFilter = true;

        s = attributes.getValue("needSmsFilter");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needSmsFilter = true;

        s = attributes.getValue("showIfPayListAllowed");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.showIfPayListAllowed = true;

        s = attributes.getValue("needPriceFilter");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.needPriceFilter = true;
        
        s = attributes.getValue("needProductStopFilter");
        if ("false".equalsIgnoreCase(s) || "0".equals(s))
          method.needProductStopFilter = false;
        else
          method.needProductStopFilter = true;

        s = attributes.getValue("isThirdPartPay");
        if ("false".equalsIgnoreCase(s) || "0".equals(s))
          method.isThirdPartPay = false;
        else
          method.isThirdPartPay = true;

        method.supportedSimType = attributes
            .getValue("supportedSimType");

        method.supportedProductType = attributes
            .getValue("supportedProductType");

        s = attributes.getValue("addIfNoMethods");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.addIfNoMethods = true;

        s = attributes.getValue("priority");
        if (!TextUtils.isEmpty(s))
          method.priority = Integer.valueOf(s);

        s = attributes.getValue("flag");
        try {
          method.flag = Long.valueOf(s.substring(2), 16);
        } catch (Exception e) {
          throw new RuntimeException("no flag or invalid flag for method "
              + method.methodId);
        }

        s = attributes.getValue("showPaidNotify");
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
          method.showPaidNotify = true;

        s = attributes.getValue("limitDay");
        if (!TextUtils.isEmpty(s))
          method.limitDay = Float.valueOf(s);

        s = attributes.getValue("limitMonth");
        if (!TextUtils.isEmpty(s))
          method.limitMonth = Float.valueOf(s);

        s = attributes.getValue("testLimitDay");
        if (!TextUtils.isEmpty(s))
          method.testLimitDay = Float.valueOf(s);

        s = attributes.getValue("testLimitMonth");
        if (!TextUtils.isEmpty(s))
          method.testLimitMonth = Float.valueOf(s);

        method.iconNormal = attributes.getValue("iconNormal");
        method.iconOnClick = attributes.getValue("iconOnClick");

        // 方法是否可用
        s = attributes.getValue("isEnabled");
        if ("false".equalsIgnoreCase(s) || "0".equals(s))
          method.isEnabled = false;
        else
          method.isEnabled = true;

        Log.d("devtest", "本地支付方式" + method.methodId);

        this.methodsById.put(method.methodId, method);
        this.methodList.add(method);
      }
    }

    public final SparseArray<PaymentMethod> getMethodsById()
    {
      return this.methodsById;
    }

    public final ArrayList<PaymentMethod> getMethodList()
    {
      return this.methodList;
    }
  }
}
