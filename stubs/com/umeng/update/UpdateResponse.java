/* Stand-in for Umeng's update SDK: a newer version's details; the stand-in knows none. */
package com.umeng.update;

public class UpdateResponse {
}
