// Stand-in for the URTC SDK: the result of probing one network line.
package com.galmeto.urtcsdkapi;

public class NetworkLineInfo {
}
