package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.DensityUtil;

@SuppressWarnings("deprecation")
public final class FastPaySuccessDialog {
	
	private static final String TAG = "AlipayFastSuccessDialog";
	
    private static final int SPACER_ID = 1001;	/// 主要用于重定位
    private static final int CONTENT_ROW_ID = 1002;
    private static final int TITLE_ID = 1003;
    
	private static ResourceManager resourceManager;

	private static FastPaySuccessDialog instance;
    
    Dialog dialog  = null;
    
    private FastPaySuccessDialog() {
    }
    
    public static FastPaySuccessDialog getInstance() {
    	if ( instance == null ) {
    		instance = new FastPaySuccessDialog();
    	}
    	return instance;
    }
    
    private Dialog wrapInDialog( Context context, View contentView, int width, int height ) {
        new Dialog( context );
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.parseColor( "#00000000" ) ) );
        
        // 无标题
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView( contentView );
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable( false );
        
        dialog.setOnDismissListener( new DialogDismissListener2( this ) );
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = LayoutParams.FILL_PARENT;
        lp.width = LayoutParams.FILL_PARENT;
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );

        dialog.getWindow().setAttributes(lp);
        
        return dialog;
    }
	
	public final Dialog createDialog( Context context, String fee, FastPayCallback fastPayCallback ) {
		
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce",
				"drawable");    	
    	resourceManager.commit();
		
		View contentView = createContentView( context, fee, fastPayCallback );
		Dialog dialog = wrapInDialog( context, contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		
		this.dialog = dialog;
		
		return this.dialog;
	}
	
	
	private static StateListDrawable createSelectorDrawable( String normal, String press ) {
		StateListDrawable drawable = new StateListDrawable();
		/// load drawable
		Drawable normalDrawable = resourceManager.getDrawable( normal );
		Drawable pressDrawable = resourceManager.getDrawable( press );
		
		drawable.addState( new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, pressDrawable );
		drawable.addState( new int[]{ android.R.attr.state_enabled }, normalDrawable );
    	drawable.addState( new int[]{}, normalDrawable );
		return drawable;
	}
	
	private View createContentView( Context context, String fee, FastPayCallback fastPayCallback ) {
		LinearLayout mainRootView = new LinearLayout( context );
		mainRootView.setOrientation( LinearLayout.VERTICAL );
		
		/// titleBar
		mainRootView.addView( createTitleBar( context, fastPayCallback ) );
		
		/// divider
		mainRootView.addView( createDivider( context ) );
		
		/// success div
		mainRootView.addView( createSuccessSection( context ) );
		
		/// divider
		mainRootView.addView( createDivider( context ) );
		
		/// hint info
		mainRootView.addView( createHintView( context, fee ) );
		
		/// divider
		mainRootView.addView( createDivider( context ) );
		
		/// logo
		mainRootView.addView( createLogoView( context ) );
		
		/// background
        mainRootView.setBackgroundDrawable( resourceManager.getDrawable( "thrid_bg.9.png" ) );
        
        return mainRootView;
	}
	
	private View createLogoView( Context context ) {
		/// logo
        RelativeLayout logoRelativeLayout = new RelativeLayout( context );
        logoRelativeLayout.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ) );
        logoRelativeLayout.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM );
        
        ImageView logoImageView = new ImageView( context );
        logoImageView.setImageDrawable( createSelectorDrawable( "third_alipay_logo.png", "third_alipay_logo.png" ) );
        
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams( DensityUtil.dipToPx( context, 100 ) , DensityUtil.dipToPx( context, 36 ) );
        reLayoutParams.bottomMargin = DensityUtil.dipToPx( context, 30 );
        logoImageView.setLayoutParams( reLayoutParams );
        logoImageView.setScaleType( ScaleType.FIT_CENTER );
        
        logoRelativeLayout.addView( logoImageView );
        return logoRelativeLayout;
	}
	
	
	private static View createHintView( Context context, String fee ) {
		TextView getTextView = new TextView( context );
        getTextView.setText( resourceManager.getString( "alipay_agreenment_get" ) + fee );
        RelativeLayout.LayoutParams rlLayoutParams2 = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DensityUtil.dipToPx( context, 45 ) );
        rlLayoutParams2.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        getTextView.setLayoutParams( rlLayoutParams2 );
        getTextView.setTextColor( Color.parseColor("#000000") );
        getTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
        getTextView.setBackgroundColor( Color.WHITE );
        getTextView.setGravity( Gravity.CENTER_VERTICAL );
        getTextView.setPadding( DensityUtil.dipToPx( context, 20 ), 0, 0, 0);
        getTextView.setLayoutParams( rlLayoutParams2 );
        
        return getTextView;
	}
	
	private View createSuccessSection( Context context ) {
		RelativeLayout mainRL = new RelativeLayout( context );
		
		/// spacer
		View spacerView = new View( context );
		RelativeLayout.LayoutParams rlLayoutParams1 = new RelativeLayout.LayoutParams( 0, 0 );
        spacerView.setLayoutParams( rlLayoutParams1 );
        rlLayoutParams1.addRule( RelativeLayout.CENTER_IN_PARENT );
        spacerView.setId( SPACER_ID );
        
        /// TIP
        TextView paySuccessTextView = new TextView( context );
        paySuccessTextView.setText( resourceManager.getString( "alipay_agreenment_paysuccess" ) );
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DensityUtil.dipToPx( context, 40 ) );
        paySuccessTextView.setLayoutParams( rlLayoutParams );
        paySuccessTextView.setTextColor( Color.parseColor("#353535") );
        paySuccessTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 32 );
        paySuccessTextView.setPadding( DensityUtil.dipToPx( context, 15 ), 0, 0, 0);
        
        ImageView successIcon = new ImageView( context );
        successIcon.setImageDrawable( createSelectorDrawable( "third_alipay_fast_success.png", "third_alipay_fast_success.png" ) );
        RelativeLayout.LayoutParams rlLayoutParams_icon = new RelativeLayout.LayoutParams( DensityUtil.dipToPx( context, 32 ), DensityUtil.dipToPx( context, 32 ) );
        rlLayoutParams_icon.addRule( RelativeLayout.LEFT_OF, TITLE_ID);
        rlLayoutParams_icon.addRule( RelativeLayout.ALIGN_BOTTOM, TITLE_ID );
        successIcon.setLayoutParams( rlLayoutParams_icon );
        successIcon.setScaleType( ScaleType.FIT_CENTER);
        
        LinearLayout paySuccessLinearLayout = new LinearLayout( context );
        RelativeLayout.LayoutParams rlLayoutParams_ll = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx( context, 45 ) );
        rlLayoutParams_ll.addRule( RelativeLayout.CENTER_HORIZONTAL );
        rlLayoutParams_ll.addRule( RelativeLayout.ABOVE, SPACER_ID );
        paySuccessLinearLayout.setOrientation( LinearLayout.HORIZONTAL );
        paySuccessLinearLayout.setLayoutParams( rlLayoutParams_ll );
        paySuccessLinearLayout.setGravity( Gravity.BOTTOM );
        
        paySuccessLinearLayout.addView( successIcon );
        paySuccessLinearLayout.addView( paySuccessTextView );
        paySuccessLinearLayout.setId( CONTENT_ROW_ID );
        
        /// tip msg 
        TextView noticeMessageTextView = new TextView( context );
        noticeMessageTextView.setText( resourceManager.getString( "alipay_agreenment_accountupdate_notice" ) );
        RelativeLayout.LayoutParams rlLayoutParams_tip_msg = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DensityUtil.dipToPx( context, 40 ) );
        rlLayoutParams_tip_msg.addRule( RelativeLayout.BELOW, SPACER_ID );
        noticeMessageTextView.setLayoutParams( rlLayoutParams_tip_msg );
        noticeMessageTextView.setTextColor( Color.parseColor("#aaaaab") );
        noticeMessageTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 11 );
        noticeMessageTextView.setGravity( Gravity.CENTER );
        
        mainRL.setPadding( DensityUtil.dipToPx( context, 20 ), 0, DensityUtil.dipToPx( context, 20 ), 0 );
        mainRL.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx( context, 141 ) ) );
        mainRL.addView( spacerView );
        mainRL.addView( paySuccessLinearLayout );
        mainRL.addView( noticeMessageTextView );
        mainRL.setBackgroundColor( Color.parseColor("#f4f6fb") );
        
        return mainRL;
	}
	
	private static View createDivider( Context context ) {
		View dividerView = new View( context );
        dividerView.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DensityUtil.dipToPx( context, 1 ) ) );
        dividerView.setBackgroundColor( Color.parseColor("#CBCCD0") );
        
        return dividerView;
	}
	
	private View createTitleBar( Context context, FastPayCallback fastPayCallback ) {
		
        RelativeLayout topRelativeLayout = new RelativeLayout( context );
        
        TextView titleTextView = new TextView( context );
        titleTextView.setText( resourceManager.getString( "alipay_agreenment_title_tip" ) );
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        rlLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        titleTextView.setLayoutParams( rlLayoutParams );
        titleTextView.setTextColor( Color.parseColor("#ffffff") );
        titleTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 23 );
        titleTextView.setId( TITLE_ID );
        
        TextView payButtonTextView = new TextView( context );
        payButtonTextView.setText( resourceManager.getString( "alipay_agreenment_payfinish" ) );
        payButtonTextView.setTextColor( Color.parseColor("#35a9df") );
        payButtonTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 15 );
        RelativeLayout.LayoutParams rlLayoutParams2 = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        rlLayoutParams2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        rlLayoutParams2.setMargins( 0, 0, DensityUtil.dipToPx( context, 20 ), 0);
        rlLayoutParams2.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        payButtonTextView.setLayoutParams( rlLayoutParams2 );
        payButtonTextView.setOnClickListener( new ConfirmClickListener2( this, fastPayCallback ) );
        
        LinearLayout centerLayout = new LinearLayout( context );
        RelativeLayout.LayoutParams rlCenetrlLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx( context, 45 ) );
        rlCenetrlLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
        centerLayout.setOrientation( LinearLayout.HORIZONTAL );
        centerLayout.setLayoutParams( rlCenetrlLayoutParams );
        centerLayout.setGravity( Gravity.CENTER_VERTICAL );
        
        centerLayout.addView( titleTextView );
        
        topRelativeLayout.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, DensityUtil.dipToPx( context, 50 ) ) );
        topRelativeLayout.addView( centerLayout );
        topRelativeLayout.addView( payButtonTextView );
        topRelativeLayout.setBackgroundColor( Color.parseColor("#212733") );
        return topRelativeLayout;
	}
	
	public static interface FastPayCallback {
		public void onConfirm();
		public void onCancel();
	}
	
}
