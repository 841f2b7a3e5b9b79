/*
 * Doubly linked responsibility chain: each link holds next and before references, the static chain
 * methods wire a sequence in order and return its head, and insert appends links after the current
 * tail. Links are changed in place, so a link put into two chains keeps only its last wiring.
 */
package com.kr.sdk.web.chain.base;

import java.util.List;

public class Chain<T, R> {
    protected Chain<T, R> next;
    protected Chain<T, R> before;

    /**
     * 生成责任链
     *
     * @param chains 集合
     * @return firstChain
     */
    public static <T, R> Chain<T, R> chain(Chain<T, R>... chains) {
        if (chains == null || chains.length == 0) {
            return null;
        }

        Chain<T, R> nowChain = null;
        Chain<T, R> beforeChain;
        // For chain(a, b, c) this sets a.before = null and a.next = b, then b.before = a and
        // b.next = c, then c.before = b and c.next = null.
        for (int i = 0; i < chains.length; i++) {
            beforeChain = nowChain;
            nowChain = chains[i];
            nowChain.before = beforeChain;

            if (i == chains.length - 1) {
                nowChain.next = null;
            } else {
                nowChain.next = chains[i + 1];
            }
        }

        return chains[0];
    }

    /**
     * 生成责任链
     *
     * @param chains 链表
     * @return firstChain
     */
    public static <T, R> Chain<T, R> chain(List<Chain<T, R>> chains) {
        if (chains == null || chains.size() == 0) {
            return null;
        }

        Chain<T, R> nowChain = null;
        Chain<T, R> beforeChain;
        for (int i = 0; i < chains.size(); i++) {
            beforeChain = nowChain;
            nowChain = chains.get(i);
            nowChain.before = beforeChain;

            if (i == chains.size() - 1) {
                nowChain.next = null;
            } else {
                nowChain.next = chains.get(i + 1);
            }
        }

        return chains.get(0);
    }

    /**
     * 插入一条链
     */
    public static <T, R> void insert(Chain<T, R> chain, Chain<T, R> insertChain) {
        if (chain == null || insertChain == null) {
            return;
        }

        Chain<T, R> nowChain = chain;
        // Walks to the tail one link at a time, so any link of the chain may be passed, not only
        // the head.
        while (nowChain.next != null) {
            nowChain = nowChain.next;
        }
        // Only the tail's next and insertChain's before are set; insertChain's own next is left as
        // it was, so any links already after it come along.
        nowChain.next = insertChain;
        insertChain.before = nowChain;
    }

    /**
     * 插入一条链
     */
    public static <T, R> void insert(Chain<T, R> chain, List<Chain<T, R>> insertChains) {
        if (chain == null || insertChains == null || insertChains.size() == 0) {
            return;
        }

        Chain<T, R> nowChain = chain;
        while (nowChain.next != null) {
            nowChain = nowChain.next;
        }

        Chain<T, R> nowChain2 = null;
        Chain<T, R> beforeChain;
        for (int i = 0; i < insertChains.size(); i++) {
            beforeChain = nowChain2;
            nowChain2 = insertChains.get(i);
            nowChain2.before = beforeChain;

            if (i == insertChains.size() - 1) {
                nowChain2.next = null;
            } else {
                nowChain2.next = insertChains.get(i + 1);
            }
        }

        // The inserted list is first linked among itself, then its head is hung off the old tail,
        // replacing the null before set for it in the loop.
        nowChain.next = insertChains.get(0);
        insertChains.get(0).before = nowChain;
    }
}
