/*
 * Shows a list of BankInfo rows through BankListAdapter and passes the position of the tapped row
 * to a BankItemInter callback.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.BankListAdapter;
import com.raltarel.app.bean.BankInfo;
import com.raltarel.app.interfaces.BankItemInter;

import java.util.List;

public class BankListDialog extends Dialog implements AdapterView.OnItemClickListener{
    Context context;
    private List<BankInfo> list;
    private ListView listView;
    private BankListAdapter bankAdapter;
    private BankItemInter inter;

    /**
     * This constructor leaves list unset, so onCreate hands the adapter whatever list holds at
     * that point.
     */
    public BankListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BankListDialog(Context context, int theme, List<BankInfo> list) {
        super(context, theme);
        this.context = context;
        this.list = list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banklist_dialog);

        listView = (ListView)findViewById(R.id.lv_bankList);
        bankAdapter = new BankListAdapter(context,list);

        listView.setAdapter(bankAdapter);
        listView.setOnItemClickListener(this);

    }

    /**
     * Set this before any row can be tapped, because onItemClick calls inter with no null check.
     */
    public void setBankItem(BankItemInter inter){
        this.inter = inter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        inter.itemClick(position);
    }
}
