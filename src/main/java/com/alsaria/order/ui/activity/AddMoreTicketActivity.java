/*
 * Shows the tickets from a MultiTicketModel passed in the intent's "bundle" extra in a
 * TicketMultiAdapter list. On confirm it returns the adapter's selected items to the caller as
 * "selected_list" with RESULT_OK.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.MultiTicketModel;
import com.alsaria.order.ui.adapter.TicketMultiAdapter;

import java.io.Serializable;

public class AddMoreTicketActivity extends OrderBaseActivity implements View.OnClickListener {

    private ListView lv_add_ticket;
    private TextView txt_confirm;
    private TicketMultiAdapter ticketMultiAdapter;
    private MultiTicketModel multiTicketModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_more_ticket_layout);
        initParams();
        initView();
    }

    private void initParams() {
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle != null) {
            // initView reads items from this model, so a caller must put "multi_ticket_model" in
            // the bundle.
            multiTicketModel = (MultiTicketModel) mBundle.getSerializable("multi_ticket_model");
        }
    }

    private void initView() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), "添加更多门票");
        setBackIconVisible();
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        lv_add_ticket = (ListView) findViewById(R.id.lv_add_ticket);
        txt_confirm.setVisibility(View.VISIBLE);
        txt_confirm.setOnClickListener(this);
        ticketMultiAdapter =new TicketMultiAdapter(this,multiTicketModel.items);
        lv_add_ticket.setAdapter(ticketMultiAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_confirm) {
            // An empty selection blocks confirm; a null selection list skips this check and is
            // passed on as it is.
            if (ticketMultiAdapter.getIsSelectedModel() != null && ticketMultiAdapter.getIsSelectedModel().size() == 0) {
                Utils.showToast(AddMoreTicketActivity.this, R.drawable.face_fail, "请选择门票", Toast.LENGTH_SHORT);
                return;
            }
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            // The cast assumes the adapter's selection list is Serializable; the caller reads it
            // back from the "bundle" extra.
            mBundle.putSerializable("selected_list", (Serializable) ticketMultiAdapter.getIsSelectedModel());
            mIntent.putExtra("bundle", mBundle);
            this.setResult(RESULT_OK, mIntent);
            finish();
        }
    }
}
