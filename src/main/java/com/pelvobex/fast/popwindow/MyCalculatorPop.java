/*
 * A bottom pop-up keypad that builds an arithmetic expression string from key presses and
 * re-evaluates it after every accepted key. onClick edits the pending text, getInputEndNumber
 * scans it from the start, and operatorCalc folds each number into a running total strictly left
 * to right, with no operator precedence. After each step the total goes to the CalculationSize
 * callback, so the host sees the expression and a live result. Dismissing the window resets all
 * three state fields.
 */
package com.pelvobex.fast.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelvobex.fast.R;

public class MyCalculatorPop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View contentView;
    private Button bt_dot;
    private Button bt_num0;
    private Button bt_num1;
    private Button bt_num2;
    private Button bt_num3;
    private Button bt_num4;
    private Button bt_num5;
    private Button bt_num6;
    private Button bt_num7;
    private Button bt_num8;
    private Button bt_num9;
    private RelativeLayout bt_delete;
    private RelativeLayout bt_plus;
    private RelativeLayout bt_minus;
    private RelativeLayout bt_mult;
    private RelativeLayout bt_div;

    private String pending="";//输入的待计算的式子
    private double firstNumber=0;//计算出来结果
    private boolean isShowOperator=false;//计算结果中是否带有运算符号
    private CalculationSize mCalculationSize;

    /**
     * Receives each re-evaluation: number is the expression text once it holds an operator,
     * otherwise empty, and resultNumber is the running total as a double string, such as "30.0".
     */
    public interface CalculationSize{
       void onCalculationSize(String number, String resultNumber);
    }

    public MyCalculatorPop(Activity context,CalculationSize mCalculationSize) {
        this.mCalculationSize=mCalculationSize;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_calculator, null);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // onDismiss clears the expression, so the next opening starts a new one.
        this.setOnDismissListener(this);

        initViewAndListener();
    }

    private void initViewAndListener() {
        bt_num0 = (Button) contentView.findViewById(R.id.bt_num0);
        bt_num0.setOnClickListener(this);
        bt_num1 = (Button) contentView.findViewById(R.id.bt_num1);
        bt_num1.setOnClickListener(this);
        bt_num2 = (Button) contentView.findViewById(R.id.bt_num2);
        bt_num2.setOnClickListener(this);
        bt_num3 = (Button) contentView.findViewById(R.id.bt_num3);
        bt_num3.setOnClickListener(this);
        bt_num4 = (Button) contentView.findViewById(R.id.bt_num4);
        bt_num4.setOnClickListener(this);
        bt_num5 = (Button) contentView.findViewById(R.id.bt_num5);
        bt_num5.setOnClickListener(this);
        bt_num6 = (Button) contentView.findViewById(R.id.bt_num6);
        bt_num6.setOnClickListener(this);
        bt_num7 = (Button) contentView.findViewById(R.id.bt_num7);
        bt_num7.setOnClickListener(this);
        bt_num8 = (Button) contentView.findViewById(R.id.bt_num8);
        bt_num8.setOnClickListener(this);
        bt_num9 = (Button) contentView.findViewById(R.id.bt_num9);
        bt_num9.setOnClickListener(this);
        bt_delete = (RelativeLayout) contentView.findViewById(R.id.rl_delete);
        bt_delete.setOnClickListener(this);
        bt_div = (RelativeLayout) contentView.findViewById(R.id.rl_div);
        bt_div.setOnClickListener(this);
        bt_mult = (RelativeLayout) contentView.findViewById(R.id.rl_mult);
        bt_mult.setOnClickListener(this);
        bt_minus = (RelativeLayout) contentView.findViewById(R.id.rl_minus);
        bt_minus.setOnClickListener(this);
        bt_plus = (RelativeLayout) contentView.findViewById(R.id.rl_plus);
        bt_plus.setOnClickListener(this);
        bt_dot = (Button) contentView.findViewById(R.id.bt_dot);
        bt_dot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each accepted key changes pending and then triggers a full re-evaluation; ignored keys
        // return early and leave the shown result unchanged.
        switch (v.getId()){
            case R.id.bt_num0:
                pending+="0";
                break;
            case R.id.bt_num1:
                pending+="1";
                break;
            case R.id.bt_num2:
                pending+="2";
                break;
            case R.id.bt_num3:
                pending+="3";
                break;
            case R.id.bt_num4:
                pending+="4";
                break;
            case R.id.bt_num5:
                pending+="5";
                break;
            case R.id.bt_num6:
                pending+="6";
                break;
            case R.id.bt_num7:
                pending+="7";
                break;
            case R.id.bt_num8:
                pending+="8";
                break;
            case R.id.bt_num9:
                pending+="9";
                break;
            case R.id.bt_dot:
                // Dot and operator keys are ignored on an empty expression, so pending never
                // starts with one of them. A second dot in the same number is ignored too.
                if(TextUtils.isEmpty(pending)||pending.replaceAll(".*[+\\-x÷]","").contains(".")){
                    return;
                }
                // The check above strips everything up to the last operator so only the current
                // number is tested: "1.5+2" leaves "2", so this dot is accepted, while for "1.5"
                // it is not.
                pending+=".";
                break;
            // Operators may follow one another; during evaluation the later one replaces the
            // earlier, so "5+x3" gives 15.
            case R.id.rl_mult:
                if(TextUtils.isEmpty(pending)){
                    return;
                }
                pending+="x";
                break;
            case R.id.rl_div:
                if(TextUtils.isEmpty(pending)){
                    return;
                }
                pending+="÷";
                break;
            case R.id.rl_plus:
                if(TextUtils.isEmpty(pending)){
                    return;
                }
                pending+="+";
                break;
            case R.id.rl_minus:
                if(TextUtils.isEmpty(pending)){
                    return;
                }
                pending+="-";
                break;
            case R.id.rl_delete:
                   // This only runs on an already empty expression, because the step below never
                   // lets delete empty it.
                   if (TextUtils.isEmpty(pending)||pending.length()==0){
                       isShowOperator=false;
                       firstNumber=0;
                       pending="";
                       return;
                   }
                // Removing the last character of a one-character expression would leave nothing,
                // so it becomes "0" instead: deleting from "7" shows a 0.0 result, and only
                // dismissing the window empties pending.
                pending= pending.substring(0,pending.length()-1).length()>0?pending.substring(0,pending.length()-1):"0";
                break;
        }
        operatorResult();
    }

    public void operatorResult(){  //对出入的算式进行计算
        getInputEndNumber();
    }
    /**
     * Rebuilds the result from scratch: firstNumber and the flag are reset, end collects the
     * characters of the number being typed, and newNumber keeps the total reached when the current
     * operator was typed. operatorCalc runs once per character, so the callback fires that many
     * times per key. Trace "12+3x2": 12, then + holds 12, 3 gives 15, x holds 15, 2 gives 30, not
     * 18.
     */
    private void getInputEndNumber() {
        firstNumber=0;
        isShowOperator=false;
        char[] chars = pending.toCharArray();
        String end="";
        String operator="";
        double newNumber=0;
        for (int i = 0 ; i<chars.length;i++){
            char myChar = chars[i];
            // Both operator branches do the same thing: the operator is recorded, the total so far
            // is saved as the left operand and a new number starts.
            if(TextUtils.isEmpty(operator)&&(myChar=='+'||myChar=='-'||myChar=='x'||myChar=='÷')){
                isShowOperator=true;
                operator=""+myChar;
                newNumber=firstNumber;
                end="";
            }else if(!TextUtils.isEmpty(operator)&&(myChar=='+'||myChar=='-'||myChar=='x'||myChar=='÷')){
                isShowOperator=true;
                operator=""+myChar;
                newNumber=firstNumber;
                end="";
            }else{
                if(i==0&&myChar=='-'){
                    end=""+myChar;
                    newNumber=0;
                    pending="0-";
                    continue;
                }
                // A trailing dot gets "0" appended before parsing, so "5." evaluates as 5.0.
                end=(i==chars.length-1&&myChar=='.')?end+myChar+"0":end+myChar;
            }

            Log.d("newNumber",newNumber+"="+operator+"="+end);
            operatorCalc(newNumber,operator,end);
        }
    }

    /**
     * Without an operator the typed number itself becomes the total; with one, the number is
     * combined with firstnumber, the total saved when the operator was typed. An empty number,
     * right after an operator, reports the unchanged total.
     */
    public void operatorCalc(double firstnumber,String operator,String endnumber){
        if(TextUtils.isEmpty(operator)){
            firstnumber=Double.parseDouble(endnumber);
        }
        if(TextUtils.isEmpty(endnumber)){  //还没输入结算值
            mCalculationSize.onCalculationSize(isShowOperator?pending:"", firstNumber+"");
            return;
        }
            if(operator.equals("÷")){
                // A zero divisor is replaced by 1, so "8÷0" reports 8.0 instead of infinity.
                firstNumber=firstnumber/(Double.parseDouble(endnumber)==0?1:Double.parseDouble(endnumber));
            }else if(operator.equals("x")){
                firstNumber=firstnumber* Double.parseDouble(endnumber);
            }else if(operator.equals("+")){
                firstNumber=firstnumber+ Double.parseDouble(endnumber);
            }else if(operator.equals("-")){
                firstNumber=firstnumber- Double.parseDouble(endnumber);
            }else{
                firstNumber=firstnumber;
            }
        mCalculationSize.onCalculationSize(isShowOperator?pending:"", firstNumber+"");
    }

    /**
     * Toggles: shows the keypad along the parent's bottom edge, or dismisses it if already
     * showing, which also clears the expression.
     */
    public void showPopupWindow(View parent){
        if (!this.isShowing()) {
            this.showAtLocation(parent,
                    Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        firstNumber=0;
        isShowOperator=false;
        pending="";
    }
}
