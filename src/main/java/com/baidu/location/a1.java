/*
 * Declares package-private constants as an interface, so implementing classes can use them
 * unqualified: many int codes, a service name string and a storage path under external storage.
 */
package com.baidu.location;

import android.os.Environment;

interface a1
{
  public static final int A = 62;
  public static final int B = 91;
  public static final int C = 71;
  public static final int D = 41;
  public static final int E = 81;
  public static final int F = 56;
  public static final int G = 54;
  public static final int H = 301;
  public static final int I = 55;
  public static final int J = 51;
  public static final int K = 53;
  public static final int L = 13;
  public static final int M = 12000;
  public static final int N = 22;
  public static final int O = 65;
  public static final int Q = 207;
  public static final int R = 21;
  public static final int S = 1;
  public static final int T = 61;
  public static final int U = 64;
  public static final int V = 5120;
  public static final int W = 205;
  public static final int X = 11;
  public static final int b = 43;
  public static final int byte_ = 203;
  public static final int c_3 = 26;
  public static final int case_ = 25;
  public static final int char_ = 2;
  public static final int d_3 = 12;
  public static final int e_3 = 14;
  public static final int else_ = 111;
  public static final int f_3 = 202;
  public static final int g_3 = 24;
  public static final int goto_ = 208;
  public static final int h_3 = 204;
  public static final int i = 209;
  public static final int j_2 = 0;
  public static final int k_2 = 42;
  public static final int l_3 = 52;
  public static final int long_ = 92;
  public static final int m = 110;
  public static final int n_2 = 31;
  /**
   * The int fields and this string are compile-time constants, which Java inlines at each use, so
   * reading them does not initialize the interface.
   */
  public static final String o = "baidu_location_service";
  public static final int p_2 = 206;
  public static final int q_2 = 3;
  public static final int r_2 = 101;
  public static final int s_2 = 57;
  public static final int t_2 = 28;
  public static final int u = 23;
  public static final int v_2 = 27;
  /**
   * void_ and S both hold 1, so code comparing against either one matches the same value.
   */
  public static final int void_ = 1;
  public static final int w = 15;
  public static final int x_2 = 4;
  public static final int y_2 = 63;
  public static final int z_2 = 201;
  /**
   * Not a compile-time constant: it is computed once, when the interface is first initialized by a
   * read of P, by appending "/baidu/tempdata" to the external storage path, and it does not change
   * afterwards.
   */
  public static final String P = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
