package oms.mmc.adview.utils;

import com.velviria.push.core.util.PackageUtil;

/**
 * assets/app.properties 中的配置，读法同 PackageUtil.getAppProperties。
 */
public class AppProperties extends PackageUtil {
}
