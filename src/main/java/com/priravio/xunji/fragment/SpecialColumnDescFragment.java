/*
 * Shows a column's description as HTML in a TextView. The ColumnBean is read from the "ColumnBean"
 * parcelable argument in initData and can be replaced later through setDataForBean. Images in the
 * HTML are loaded through HtmlImageGetter, which is given the TextView and the launcher icon
 * drawable.
 */
package com.priravio.xunji.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseFragment;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.utils.AppUtils;
import com.priravio.xunji.utils.HtmlImageGetter;

/**
 * 专栏简介页面
 */
public class SpecialColumnDescFragment extends BaseFragment
{
    @BindView(R.id.text)
    TextView textView;

    ColumnBean mColumnBean;

    private String codePrefixOne = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=\"><style type=\"text/css\">";
    private String codePrefixTwo = "</style></head><body></body></html>";
    private String codeSubfix = "</body></html>";

    public static SpecialColumnDescFragment newInstance(ColumnBean bean)
    {
        Bundle bundle = new Bundle();
        SpecialColumnDescFragment fragment = new SpecialColumnDescFragment();
        // The bean is passed as a Parcelable so initData can read it back from the arguments.
        bundle.putParcelable("ColumnBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutId()
    {
        return R.layout.fragment_specialcolumndesc;
    }

    @Override protected void initView(View mRootView)
    {
    }

    @Override protected void initData()
    {
        mColumnBean = this.getArguments().getParcelable("ColumnBean");
        setDataForBean(mColumnBean);
    }

    public void setDataForBean(ColumnBean mColumnBean)
    {
        // The bean must not be null, because getDesc is called on it at once.
        this.mColumnBean = mColumnBean;
        // A null or empty description leaves the TextView as it was, so any earlier text stays.
        if (!TextUtils.isEmpty(this.mColumnBean.getDesc()))
        {
            Drawable drawable = getResources().getDrawable(AppUtils.getLauncherIcon());
            // HtmlImageGetter supplies the drawables for img tags; the null tag handler means
            // unknown tags get no special handling.
            Spanned spanned = Html.fromHtml(this.mColumnBean.getDesc(), new HtmlImageGetter(mActivity, textView, "/esun_msg", drawable), null);
            textView.setText(spanned);
        }
    }
}
