/*
 * Builds the fixed menu of the profile screen from two parallel arrays and hands it to the view,
 * with no network call. loadUserInfo answers at once with null.
 */
package com.priravio.xunji.presenter;

import com.priravio.xunji.R;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.MineBean;
import com.priravio.xunji.presenter.ipresenter.IMinePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter extends MvpBasePresenter<IMinePresenter.IMineView> implements IMinePresenter {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * titles and icons must keep the same length and order, since each icon is picked by its
     * title's position.
     */
    String[] titles = {"个人信息","我的购买","观看历史","下载中","关于我们"};
    int[] icons = {R.drawable.user_info_icon_3x,R.drawable.my_buyed_3x,R.drawable.playhistory_3x,R.drawable.downloading_3x,R.drawable.aboutme_3x};

    @Override
    public void loadUserInfo() {
        getView().getUserInfoResp(null);
    }

    @Override
    public void loadMineList() {
        List<MineBean> mineBeanList = new ArrayList<>();
        int iconIndex = 0;
        for (String title : titles){
            MineBean mineBean = new MineBean();
            mineBean.setTitle(title);
            mineBean.setImgResouce(icons[iconIndex]);
            // Flags start at 1: the third title gets icon index 2 and flag 3.
            mineBean.setNativeFlag(iconIndex+1);
            mineBeanList.add(mineBean);
            iconIndex++;
        }
        getView().getListDataResp(mineBeanList);
    }

    @Override
    public void destroy() {
        if(disposables!=null){
            disposables.clear();
        }
    }

}
