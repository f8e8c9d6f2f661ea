/*
 * Subclass adding nothing to CDatabase; main only constructs one instance.
 */
package com.talvirex.enodb;

/**
 * 扩展信息类
 * 
 */
public class CENODatabase extends CDatabase {

    public static void main(String[] args) {

        new CENODatabase();
    }
}
