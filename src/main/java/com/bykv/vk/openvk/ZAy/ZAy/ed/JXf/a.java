/*
 * Declares an empty abstract type with no members, usable only as a base type.
 */
package com.bykv.vk.openvk.ZAy.ZAy.ed.JXf;

public abstract class a {
}
