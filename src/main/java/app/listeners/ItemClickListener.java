package app.listeners;

import android.view.View;

import app.account.selector.AccountSelectorAdapter;

/** A row's click: the row at {@code position} of the adapter becomes the picked one. */
public final class ItemClickListener implements View.OnClickListener {
    private final Object adapter;
    private final int position;

    public ItemClickListener(AccountSelectorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter instanceof AccountSelectorAdapter) {
            // Position 0 is the header, so the row at position shows accounts[position - 1].
            AccountSelectorAdapter accountAdapter = (AccountSelectorAdapter) adapter;
            accountAdapter.setSelectedPosition(position);
            accountAdapter.getListener().onAccountSelected(accountAdapter.getAccounts().get(position - 1));
            accountAdapter.notifyDataSetChanged();
        }
    }
}
