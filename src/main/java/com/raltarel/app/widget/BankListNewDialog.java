/*
 * Builds its list from banklist_dialog and BankLimitAapter, and hands the list to the adapter once
 * in onCreate.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.BankLimitAapter;
import com.raltarel.app.bean.BindCardBankListInfo;
import com.raltarel.app.interfaces.BankItemInter;

import java.util.List;

/**
 * Same flow as BankListDialog, but it uses BindCardBankListInfo rows. The tapped row index is passed to
 * BankItemInter, which maps it back to the caller's list.
 */
public class BankListNewDialog extends Dialog implements AdapterView.OnItemClickListener{
    Context context;
    /**
     * Passed to the adapter in onCreate; nothing in this dialog calls notifyDataSetChanged
     * afterward.
     */
    private List<BindCardBankListInfo> list;
    private ListView listView;
    private BankLimitAapter bankAdapter;
    private BankItemInter inter;

    public BankListNewDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BankListNewDialog(Context context, int theme, List<BindCardBankListInfo> list) {
        super(context, theme);
        this.context = context;
        this.list = list;
    }

    /**
     * Uses the same layout as BankListDialog, so that layout must contain a ListView with the id
     * lv_bankList.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banklist_dialog);

        listView = (ListView)findViewById(R.id.lv_bankList);
        bankAdapter = new BankLimitAapter(context,list);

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
