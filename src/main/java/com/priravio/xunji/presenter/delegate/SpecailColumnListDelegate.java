/*
 * Fragment lifecycle delegate that loads one column's listing through ISpecialColumnListPresenter.
 * The column and keyword are fixed when the object is constructed. onViewCreated sends the
 * column's id as the parent id and its product type as the type, together with the keyword.
 * onDestroy releases the presenter after the base teardown.
 */
package com.priravio.xunji.presenter.delegate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priravio.xunji.base.mvp.MvpDelegate;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.base.mvp.impl.FLifecycleDelegateImpl;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.presenter.ipresenter.ISpecialColumnListPresenter;

/**
 * Fragment lifecycle delegate for the special column list. Loading depends on fragment, column
 * and keyword being set before onViewCreated.
 */
public class SpecailColumnListDelegate<V extends MvpView, P extends MvpPresenter<V>>
        extends FLifecycleDelegateImpl<ISpecialColumnListPresenter.ISpecialColumnListView, ISpecialColumnListPresenter> {
    /**
     * Nothing here checks the keyword, so a null or empty value reaches the presenter unchanged.
     */
    private String keyword;
    /**
     * Supplies both the parent id and the type for the query.
     */
    private ColumnBean column;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // column must be non-null, because getId() and getProduct_type() are called on it
        // directly.
        delegate.getPresenter().loadColumnList(fragment.getActivity(), column.getId(), keyword, column.getProduct_type());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.getPresenter().destroy();
    }

    /**
     * Protected constructor; the fragment, column and keyword are the ones onViewCreated loads
     * with.
     */
    protected SpecailColumnListDelegate(Fragment fragment,
            MvpDelegate<ISpecialColumnListPresenter.ISpecialColumnListView, ISpecialColumnListPresenter> delegate,
            ColumnBean column, String keyword) {
        super(fragment, delegate);
        this.column = column;
        this.keyword = keyword;
    }
}
