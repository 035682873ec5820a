/*
 * Sends an order-creation request. createOrder logs every entry of the parameter map, then passes
 * the map to RequestExecutor as a POST to app/createOrder, with MiriRenPayment as the result type
 * and the given callback. A single lazily created instance is also exposed, but createOrder is
 * static and does not use it.
 */
package com.zalrivio.android.wechath5;

import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

public final class OrderCreator
{

    public static final int CREATE_ORDER_FLAG = 8;
    public static final int QUERY_ORDER_FLAG = 2;
    private static OrderCreator instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static OrderCreator getInstance (  ){
        if ( instance == null ){
            instance = new OrderCreator ( );
        }
        return instance;
    }


    private OrderCreator (  )
    {
    }

    public static void createOrder ( HashMap<String, Object> params, RequestCallback callback ){
        // The two error-level lines mark where the debug listing of the parameters starts and
        // where it ends.
        LogUtil.e ( "Wechat OrderCreate", "<---orderCreate params" );
        Iterator iterator = params.keySet().iterator();
        while ( iterator.hasNext() ){
            String s = (String) iterator.next();
            LogUtil.d ( "Wechat OrderCreate", s + ":" + params.get ( s ) + "\n" );
        }
        LogUtil.e ( "Wechat OrderCreate", "orderCreate params--->" );
        RequestExecutor.makeRequestInBackground ( "POST", "app/createOrder", params, 1118464,
            MiriRenPayment.class, callback );

    }

}
