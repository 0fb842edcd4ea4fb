/*
 * Provides a form for adding or editing a customer's name, address and phone numbers, and returns
 * the values to the caller as a RESULT_OK intent. The extra lable set to "1" means edit and
 * prefills the fields. Several phone numbers travel as one ';'-separated string but are edited one
 * per line, so "a;b" shows as two lines and comes back as "a;b". lable is sent back unchanged, so
 * the caller can tell an edit from an add.
 */
package com.zalmevex.stjk.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.basics.BaseActivity;
import com.zalmevex.stjk.utils.KeybordUtil;
import com.zalmevex.stjk.utils.MessageTip;
import com.zalmevex.stjk.utils.StringUtils;

public class EditActivity extends BaseActivity {

    @BindView(R.id.edit_title)
    TextView editTitle;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_addrss)
    EditText editAddress;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    private String lable;


    @Override
    protected int getResourceId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            lable = intent.getStringExtra("lable");
            if (lable.equals("1")) {
                editTitle.setText("客户信息编辑");

                editName.setText(intent.getStringExtra("name"));
                editAddress.setText(intent.getStringExtra("address"));
                String phone = intent.getStringExtra("phone");
                phone = phone.replace(';','\n');
                editPhone.setText(phone);
            } else {
                editTitle.setText("添加客户");
            }
        }
    }

    @OnClick({R.id.edit_back, R.id.edit_keep})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_back:
                KeybordUtil.closeKeybord(this);
                finish();
                break;
            case R.id.edit_keep:
                if (judge()) {
                    KeybordUtil.closeKeybord(this);
                    Intent intent = new Intent();
                    intent.putExtra("lable", lable);
                    intent.putExtra("name", editName.getText().toString());
                    intent.putExtra("address", editAddress.getText().toString());
                    // Turns newlines back into ';' so the returned phone string has the same
                    // format initView read.
                    intent.putExtra("phone", editPhone.getText().toString().replace('\n',';'));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Checks name, phone and address for emptiness in that order, then requires each line of the
     * phone box to pass isTel or isPhone. The first bad line stops the check with a message. trim
     * applies to the whole text, so blank lines in the middle are still checked.
     */
    private boolean judge() {
        boolean isOk = false;
        if (StringUtils.EditDataIsEmpty(editName)) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(editPhone)) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.EditDataIsEmpty(editAddress)) {
            Toast.makeText(this, "请输入公司地址", Toast.LENGTH_SHORT).show();
        } else {
            //逐行校验用户输入的号码
            String phone = editPhone.getText().toString().trim();

            String[] phones = phone.split("\n");
            for (int i = 0; i < phones.length; i++) {
                if (!StringUtils.isTel(phones[i]) && !StringUtils.isPhone(phones[i])){
                    MessageTip.Show(this, "号码格式错误");
                    return isOk;
                }
            }
            isOk = true;
        }
        return isOk;
    }

}
