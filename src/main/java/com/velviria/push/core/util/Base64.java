package com.velviria.push.core.util;

/**
 * Base64 编码，同 oms.mmc.encryption.Base64。
 */
public class Base64 extends oms.mmc.encryption.Base64 {
}
