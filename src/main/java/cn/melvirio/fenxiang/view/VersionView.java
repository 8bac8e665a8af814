/*
 * Single callback that receives the Appversion record for the update check.
 */
package cn.melvirio.fenxiang.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.Appversion;

/**
 * 版本更新: the latest version VersionPresenter loads.
 */
public interface VersionView extends IBaseView {

    void setVersion(Appversion appversion);
}
