/*
 * Shows a security-question form: a spinner holding four fixed question strings, an answer field,
 * and back, close and verify buttons. Back and close both dismiss the dialog.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;

public class QuestionDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;

    private ImageView closeButton;

    private Spinner questionSpinner;

    private EditText answerEditView;

    private Button verifyButton;


    private ArrayAdapter<String> adapter;


    /**
     * Sets one content layout directly, with no portrait or landscape choice, before binding the
     * views.
     */
    public QuestionDialog(Context context) {
        super(context);
        setContentView(resourceTools.getLayout("unifylogin_question_dialog"));
        initView();
    }



    /**
     * Only the back, close and verify views receive this dialog as their click listener; the
     * spinner and answer field are passed null.
     */
    private void initView(){
        backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back",this);
        closeButton = (ImageView)findViewAndsetOnClickListener("unifylogin_phonelogin_close",this);
        questionSpinner = (Spinner) findViewAndsetOnClickListener("unifylogin_question_spinner",null);
        answerEditView = (EditText)findViewAndsetOnClickListener("unifylogin_question_id",null);
        verifyButton = (Button) findViewAndsetOnClickListener("unifylogin_question_verify",this);

        ArrayList<String> datalist = new ArrayList<String>();
        datalist.add("问题1");
        datalist.add("问题2");
        datalist.add("问题3");
        datalist.add("问题4");

         adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, datalist);
        // The closed spinner and its drop-down list use the platform's simple spinner item
        // layouts.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
    }



    @Override
    public void onClick(View v) {
       // Back and close behave the same: the dialog is dismissed and no result is reported.
       if(v.getId() == resourceTools.getid("unifylogin_phonelogin_back")){
            dismiss();
       }else if(v.getId() == resourceTools.getid("unifylogin_phonelogin_close")){
            dismiss();
       }else if(v.getId() == resourceTools.getid("unifylogin_question_verify")){
        }

    }
}
