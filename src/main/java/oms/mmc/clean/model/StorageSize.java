/*
 * Holds a storage amount as a number plus its unit suffix, for example 1.5 and MB.
 */
package oms.mmc.clean.model;

public class StorageSize {

    public String suffix;//表示单位如KB,MB 
    public float value;//表示存储容量

}
