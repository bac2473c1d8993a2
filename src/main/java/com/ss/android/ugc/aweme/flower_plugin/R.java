package com.ss.android.ugc.aweme.flower_plugin;

public final class R {

    public static final class anim {
    }

    public static final class animator {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
        public static final int x34_a;
        public static final int x34_b;
        public static final int x34_c;
        public static final int x34_d;

        static {
            x34_a = 872546307;
            x34_b = 872546308;
            x34_c = 872546309;
            x34_d = 872546318;
        }
    }

    public static class DrawableExtraFields {
        public static final int x34_c = 872677383;
        public static final int x34_d = 872677384;
        public static final int x34_e = 872677385;
    }

    public static final class dimen {
    }

    public static final class drawable extends DrawableExtraFields {
        public static final int x34_a;
        public static final int x34_b;

        static {
            x34_a = 872677378;
            x34_b = 872677379;
        }
    }

    public static final class font {
    }

    public static class IdBaseFields {
        public static final int x34_aa = 2131166628;
        public static final int x34_ab = 2131172203;
        public static final int x34_ac = 2131172330;
        public static final int x34_ad = 872742948;
    }

    public static class IdExtraFields extends IdBaseFields {
        public static final int x34_h = 2131165590;
        public static final int x34_i = 872742921;
        public static final int x34_j = 872742922;
        public static final int x34_k = 872742923;
        public static final int x34_l = 2131166767;
        public static final int x34_m = 872742925;
        public static final int x34_n = 872742926;
        public static final int x34_o = 872742927;
        public static final int x34_p = 2131166630;
        public static final int x34_q = 2131165430;
        public static final int x34_r = 872742935;
        public static final int x34_s = 872742936;
        public static final int x34_t = 872742937;
        public static final int x34_u = 872742939;
        public static final int x34_v = 872742940;
        public static final int x34_w = 2131166556;
        public static final int x34_x = 2131171778;
        public static final int x34_y = 2131166590;
        public static final int x34_z = 2131166591;
    }

    public static final class id extends IdExtraFields {
        public static final int x34_a;
        public static final int x34_b;
        public static final int x34_c;
        public static final int x34_d;
        public static final int x34_e;
        public static final int x34_f;
        public static final int x34_g;

        static {
            x34_a = 872742913;
            x34_b = 872742914;
            x34_c = 2131165296;
            x34_d = 2131165435;
            x34_e = 2131167988;
            x34_f = 2131166629;
            x34_g = 2131168088;
        }
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
        public static final int x34_a;
        public static final int x34_b;
        public static final int x34_c;
        public static final int x34_d;
        public static final int x34_e;
        public static final int x34_f;
        public static final int x34_g;
        public static final int x34_h;

        static {
            x34_a = 872808448;
            x34_b = 872808449;
            x34_c = 872808450;
            x34_d = 872808451;
            x34_e = 872808452;
            x34_f = 872808453;
            x34_g = 872808455;
            x34_h = 872808456;
        }
    }

    public static final class mipmap {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static class StringBaseFields {
    }

    public static class StringExtraFields extends StringBaseFields {
        public static final int x34_c = 872873992;
        public static final int x34_d = 872873993;
    }

    public static final class string extends StringExtraFields {
        public static final int x34_a;
        public static final int x34_b;

        static {
            x34_a = 872873984;
            x34_b = 872873986;
        }
    }

    public static final class style {
    }

    public static final class transition {
    }

    public static final class xml {
    }

    public static final class styleable {
        public static final int x34_a;
        public static final int x34_b;
        public static final int x34_c;
        public static final int x34_d;
        public static final int[] x34_e;
        public static final int[] x34_f;
        public static final int[] x34_g;
        public static final int[] x34_h;
        public static final int[] x34_i;
        public static final int[] x34_j;
        public static final int[] x34_k;
        public static final int[] x34_l;
        public static final int[] x34_m;
        public static final int[] x34_n;
        public static final int[] x34_o;
        public static final int[] x34_p;
        public static final int[] x34_q;
        public static final int[] x34_r;
        public static final int[] x34_s;
        public static final int[] x34_t;
        public static final int[] x34_u;
        public static final int[] x34_v;
        public static final int[] x34_w;
        public static final int[] x34_x;
        public static final int[] x34_y;
        public static final int[] x34_z;
        public static final int[] x34_aa;
        public static final int[] x34_ab;
        public static final int[] x34_ac;
        public static final int[] x34_ad;
        public static final int[] x34_ae;
        public static final int[] x34_af;
        public static final int[] x34_ag;
        public static final int[] x34_ah;
        public static final int[] x34_ai;
        public static final int[] x34_aj;
        public static final int[] x34_ak;
        public static final int[] x34_al;
        public static final int[] x34_am;
        public static final int[] x34_an;
        public static final int[] x34_ao;
        public static final int[] x34_ap;
        public static final int[] x34_aq;
        public static final int[] x34_ar;
        public static final int[] x34_as;
        public static final int[] x34_at;
        public static final int[] x34_au;
        public static final int[] x34_av;
        public static final int[] x34_aw;
        public static final int[] x34_ax;
        public static final int[] x34_ay;
        public static final int[] x34_az;
        public static final int[] x34_ba;
        public static final int[] x34_bb;
        public static final int[] x34_bc;
        public static final int[] x34_bd;
        public static final int[] x34_be;
        public static final int[] x34_bf;
        public static final int[] x34_bg;
        public static final int[] x34_bh;
        public static final int[] x34_bi;
        public static final int[] x34_bj;
        public static final int[] x34_bk;
        public static final int[] x34_bl;
        public static final int[] x34_bm;
        public static final int[] x34_bn;
        public static final int[] x34_bo;
        public static final int[] x34_bp;
        public static final int[] x34_bq;
        public static final int[] x34_br;
        public static final int[] x34_bs;
        public static final int[] x34_bt;
        public static final int[] x34_bu;
        public static final int[] x34_bv;
        public static final int[] x34_bw;
        public static final int[] x34_bx;
        public static final int[] x34_by;
        public static final int[] x34_bz;
        public static final int[] x34_ca;
        public static final int[] x34_cb;
        public static final int[] x34_cc;
        public static final int[] x34_cd;
        public static final int[] x34_ce;
        public static final int[] x34_cf;
        public static final int[] x34_cg;
        public static final int[] x34_ch;
        public static final int[] x34_ci;
        public static final int[] x34_cj;
        public static final int[] x34_ck;
        public static final int[] x34_cl;
        public static final int[] x34_cm;
        public static final int[] x34_cn;
        public static final int[] x34_co;
        public static final int[] x34_cp;
        public static final int[] x34_cq;
        public static final int[] x34_cr;
        public static final int[] x34_cs;
        public static final int[] x34_ct;
        public static final int[] x34_cu;
        public static final int[] x34_cv;
        public static final int[] x34_cw;
        public static final int[] x34_cx;
        public static final int[] x34_cy;
        public static final int[] x34_cz;
        public static final int[] x34_da;
        public static final int[] x34_db;
        public static final int[] x34_dc;
        public static final int[] x34_dd;
        public static final int[] x34_de;
        public static final int[] x34_df;
        public static final int[] x34_dg;
        public static final int[] x34_dh;
        public static final int[] x34_di;
        public static final int[] x34_dj;
        public static final int[] x34_dk;
        public static final int[] x34_dl;
        public static final int[] x34_dm;
        public static final int[] x34_dn;
        public static final int[] x34_do;
        public static final int[] x34_dp;
        public static final int[] x34_dq;
        public static final int[] x34_dr;
        public static final int[] x34_ds;
        public static final int[] x34_dt;
        public static final int[] x34_du;
        public static final int[] x34_dv;
        public static final int[] x34_dw;
        public static final int[] x34_dx;
        public static final int[] x34_dy;
        public static final int[] x34_dz;
        public static final int[] x34_ea;
        public static final int[] x34_eb;
        public static final int[] x34_ec;
        public static final int[] x34_ed;
        public static final int[] x34_ee;
        public static final int[] x34_ef;
        public static final int[] x34_eg;
        public static final int[] x34_eh;
        public static final int[] x34_ei;
        public static final int[] x34_ej;
        public static final int[] x34_ek;
        public static final int[] x34_el;
        public static final int[] x34_em;
        public static final int[] x34_en;
        public static final int[] x34_eo;
        public static final int[] x34_ep;
        public static final int[] x34_eq;
        public static final int[] x34_er;
        public static final int[] x34_es;
        public static final int[] x34_et;
        public static final int[] x34_eu;
        public static final int[] x34_ev;
        public static final int[] x34_ew;
        public static final int[] x34_ex;
        public static final int[] x34_ey;
        public static final int[] x34_ez;
        public static final int[] x34_fa;
        public static final int[] x34_fb;
        public static final int[] x34_fc;
        public static final int[] x34_fd;
        public static final int[] x34_fe;
        public static final int[] x34_ff;
        public static final int[] x34_fg;
        public static final int[] x34_fh;
        public static final int[] x34_fi;
        public static final int[] x34_fj;
        public static final int[] x34_fk;
        public static final int[] x34_fl;
        public static final int[] x34_fm;
        public static final int[] x34_fn;
        public static final int[] x34_fo;
        public static final int[] x34_fp;
        public static final int[] x34_fq;
        public static final int[] x34_fr;
        public static final int[] x34_fs;
        public static final int[] x34_ft;
        public static final int[] x34_fu;
        public static final int[] x34_fv;
        public static final int[] x34_fw;
        public static final int[] x34_fx;
        public static final int[] x34_fy;
        public static final int[] x34_fz;
        public static final int[] x34_ga;
        public static final int[] x34_gb;
        public static final int[] x34_gc;
        public static final int[] x34_gd;
        public static final int[] x34_ge;
        public static final int[] x34_gf;
        public static final int[] x34_gg;
        public static final int[] x34_gh;
        public static final int[] x34_gi;
        public static final int[] x34_gj;
        public static final int[] x34_gk;
        public static final int[] x34_gl;
        public static final int[] x34_gm;
        public static final int[] x34_gn;
        public static final int[] x34_go;
        public static final int[] x34_gp;
        public static final int[] x34_gq;
        public static final int[] x34_gr;
        public static final int[] x34_gs;
        public static final int[] x34_gt;
        public static final int[] x34_gu;
        public static final int[] x34_gv;
        public static final int[] x34_gw;
        public static final int[] x34_gx;
        public static final int[] x34_gy;
        public static final int[] x34_gz;
        public static final int[] x34_ha;
        public static final int[] x34_hb;
        public static final int[] x34_hc;
        public static final int[] x34_hd;
        public static final int[] x34_he;
        public static final int[] x34_hf;
        public static final int[] x34_hg;
        public static final int[] x34_hh;
        public static final int[] x34_hi;
        public static final int[] x34_hj;
        public static final int[] x34_hk;
        public static final int[] x34_hl;
        public static final int[] x34_hm;
        public static final int[] x34_hn;
        public static final int[] x34_ho;
        public static final int[] x34_hp;
        public static final int[] x34_hq;
        public static final int[] x34_hr;
        public static final int[] x34_hs;
        public static final int[] x34_ht;
        public static final int[] x34_hu;
        public static final int[] x34_hv;
        public static final int[] x34_hw;
        public static final int[] x34_hx;
        public static final int[] x34_hy;
        public static final int[] x34_hz;
        public static final int[] x34_ia;
        public static final int[] x34_ib;
        public static final int[] x34_ic;
        public static final int[] x34_id;
        public static final int[] x34_ie;
        public static final int[] x34_if;
        public static final int[] x34_ig;
        public static final int[] x34_ih;
        public static final int[] x34_ii;
        public static final int[] x34_ij;
        public static final int[] x34_ik;
        public static final int[] x34_il;
        public static final int[] x34_im;
        public static final int[] x34_in;
        public static final int[] x34_io;
        public static final int[] x34_ip;
        public static final int[] x34_iq;
        public static final int[] x34_ir;
        public static final int[] x34_is;
        public static final int[] x34_it;
        public static final int[] x34_iu;
        public static final int[] x34_iv;
        public static final int[] x34_iw;
        public static final int[] x34_ix;
        public static final int[] x34_iy;
        public static final int[] x34_iz;
        public static final int[] x34_ja;
        public static final int[] x34_jb;
        public static final int[] x34_jc;
        public static final int[] x34_jd;
        public static final int[] x34_je;
        public static final int[] x34_jf;
        public static final int[] x34_jg;
        public static final int[] x34_jh;
        public static final int[] x34_ji;
        public static final int[] x34_jj;
        public static final int[] x34_jk;
        public static final int[] x34_jl;
        public static final int[] x34_jm;
        public static final int[] x34_jn;
        public static final int[] x34_jo;
        public static final int[] x34_jp;
        public static final int[] x34_jq;
        public static final int[] x34_jr;
        public static final int[] x34_js;
        public static final int[] x34_jt;
        public static final int[] x34_ju;
        public static final int[] x34_jv;
        public static final int[] x34_jw;
        public static final int[] x34_jx;
        public static final int[] x34_jy;
        public static final int[] x34_jz;
        public static final int[] x34_ka;
        public static final int[] x34_kb;
        public static final int[] x34_kc;
        public static final int[] x34_kd;
        public static final int[] x34_ke;
        public static final int[] x34_kf;
        public static final int[] x34_kg;
        public static final int[] x34_kh;
        public static final int[] x34_ki;
        public static final int[] x34_kj;
        public static final int[] x34_kk;
        public static final int[] x34_kl;
        public static final int[] x34_km;
        public static final int[] x34_kn;
        public static final int[] x34_ko;
        public static final int[] x34_kp;
        public static final int[] x34_kq;
        public static final int[] x34_kr;
        public static final int[] x34_ks;
        public static final int[] x34_kt;
        public static final int[] x34_ku;
        public static final int[] x34_kv;
        public static final int[] x34_kw;
        public static final int[] x34_kx;
        public static final int[] x34_ky;
        public static final int[] x34_kz;
        public static final int[] x34_la;
        public static final int[] x34_lb;
        public static final int[] x34_lc;
        public static final int[] x34_ld;
        public static final int[] x34_le;
        public static final int[] x34_lf;
        public static final int[] x34_lg;
        public static final int[] x34_lh;
        public static final int[] x34_li;
        public static final int[] x34_lj;
        public static final int[] x34_lk;
        public static final int[] x34_ll;
        public static final int[] x34_lm;
        public static final int[] x34_ln;
        public static final int[] x34_lo;
        public static final int[] x34_lp;
        public static final int[] x34_lq;
        public static final int[] x34_lr;
        public static final int[] x34_ls;
        public static final int[] x34_lt;
        public static final int[] x34_lu;
        public static final int[] x34_lv;
        public static final int[] x34_lw;
        public static final int[] x34_lx;
        public static final int[] x34_ly;
        public static final int[] x34_lz;
        public static final int[] x34_ma;
        public static final int[] x34_mb;
        public static final int[] x34_mc;
        public static final int[] x34_md;
        public static final int[] x34_me;
        public static final int[] x34_mf;
        public static final int[] x34_mg;
        public static final int[] x34_mh;
        public static final int[] x34_mi;
        public static final int[] x34_mj;
        public static final int[] x34_mk;
        public static final int[] x34_ml;
        public static final int[] x34_mm;
        public static final int[] x34_mn;
        public static final int[] x34_mo;
        public static final int[] x34_mp;
        public static final int[] x34_mq;
        public static final int[] x34_mr;
        public static final int[] x34_ms;
        public static final int[] x34_mt;
        public static final int[] x34_mu;
        public static final int[] x34_mv;
        public static final int[] x34_mw;
        public static final int[] x34_mx;
        public static final int[] x34_my;
        public static final int[] x34_mz;
        public static final int[] x34_na;
        public static final int[] x34_nb;
        public static final int[] x34_nc;
        public static final int[] x34_nd;
        public static final int[] x34_ne;
        public static final int[] x34_nf;
        public static final int[] x34_ng;
        public static final int[] x34_nh;
        public static final int[] x34_ni;
        public static final int[] x34_nj;
        public static final int[] x34_nk;
        public static final int[] x34_nl;
        public static final int[] x34_nm;
        public static final int[] x34_nn;
        public static final int[] x34_no;
        public static final int[] x34_np;
        public static final int[] x34_nq;
        public static final int[] x34_nr;
        public static final int[] x34_ns;
        public static final int[] x34_nt;
        public static final int[] x34_nu;
        public static final int[] x34_nv;
        public static final int[] x34_nw;
        public static final int[] x34_nx;
        public static final int[] x34_ny;
        public static final int[] x34_nz;
        public static final int[] x34_oa;
        public static final int[] x34_ob;
        public static final int[] x34_oc;
        public static final int[] x34_od;
        public static final int[] x34_oe;
        public static final int[] x34_of;
        public static final int[] x34_og;
        public static final int[] x34_oh;
        public static final int[] x34_oi;
        public static final int[] x34_oj;
        public static final int[] x34_ok;
        public static final int[] x34_ol;
        public static final int[] x34_om;
        public static final int[] x34_on;
        public static final int[] x34_oo;
        public static final int[] x34_op;
        public static final int[] x34_oq;
        public static final int[] x34_or;
        public static final int[] x34_os;
        public static final int[] x34_ot;
        public static final int[] x34_ou;
        public static final int[] x34_ov;
        public static final int[] x34_ow;
        public static final int[] x34_ox;
        public static final int[] x34_oy;
        public static final int[] x34_oz;
        public static final int[] x34_pa;
        public static final int[] x34_pb;
        public static final int[] x34_pc;
        public static final int[] x34_pd;
        public static final int[] x34_pe;
        public static final int[] x34_pf;
        public static final int[] x34_pg;
        public static final int[] x34_ph;
        public static final int[] x34_pi;
        public static final int[] x34_pj;
        public static final int[] x34_pk;
        public static final int[] x34_pl;
        public static final int[] x34_pm;
        public static final int[] x34_pn;
        public static final int[] x34_po;
        public static final int[] x34_pp;
        public static final int[] x34_pq;
        public static final int[] x34_pr;
        public static final int[] x34_ps;
        public static final int[] x34_pt;
        public static final int[] x34_pu;
        public static final int[] x34_pv;
        public static final int[] x34_pw;
        public static final int[] x34_px;
        public static final int[] x34_py;
        public static final int[] x34_pz;
        public static final int[] x34_qa;
        public static final int[] x34_qb;
        public static final int[] x34_qc;
        public static final int[] x34_qd;
        public static final int[] x34_qe;
        public static final int[] x34_qf;
        public static final int[] x34_qg;
        public static final int[] x34_qh;
        public static final int[] x34_qi;
        public static final int[] x34_qj;
        public static final int[] x34_qk;
        public static final int[] x34_ql;
        public static final int[] x34_qm;
        public static final int[] x34_qn;
        public static final int[] x34_qo;
        public static final int[] x34_qp;
        public static final int[] x34_qq;
        public static final int[] x34_qr;
        public static final int[] x34_qs;
        public static final int[] x34_qt;
        public static final int[] x34_qu;
        public static final int[] x34_qv;
        public static final int[] x34_qw;
        public static final int[] x34_qx;
        public static final int[] x34_qy;
        public static final int[] x34_qz;
        public static final int[] x34_ra;
        public static final int[] x34_rb;
        public static final int[] x34_rc;
        public static final int[] x34_rd;
        public static final int[] x34_re;
        public static final int[] x34_rf;
        public static final int[] x34_rg;
        public static final int[] x34_rh;
        public static final int[] x34_ri;
        public static final int[] x34_rj;
        public static final int[] x34_rk;
        public static final int[] x34_rl;
        public static final int[] x34_rm;
        public static final int[] x34_rn;
        public static final int[] x34_ro;
        public static final int[] x34_rp;
        public static final int[] x34_rq;
        public static final int[] x34_rr;
        public static final int[] x34_rs;
        public static final int[] x34_rt;
        public static final int[] x34_ru;
        public static final int[] x34_rv;
        public static final int[] x34_rw;
        public static final int[] x34_rx;
        public static final int[] x34_ry;
        public static final int[] x34_rz;
        public static final int[] x34_sa;
        public static final int[] x34_sb;

        static {
            x34_a = 0;
            x34_b = 1;
            x34_c = 2;
            x34_d = 3;
            x34_e = new int[]{2130772035, 2130772036};
            x34_f = new int[]{16843173};
            x34_g = new int[]{2130772668, 2130772669, 2130772670, 2130772671, 2130772672, 2130772673};
            x34_h = new int[]{2130772167, 2130772674, 2130772675};
            x34_i = new int[]{2130772630, 2130773166, 2130774034};
            x34_j = new int[]{2130773856};
            x34_k = new int[]{2130774228};
            x34_l = new int[]{2130773950};
            x34_m = new int[]{2130772073, 2130772074, 2130772075, 2130772076, 2130772079, 2130772393, 2130772445,
                    2130772514, 2130772687, 2130772688, 2130773151, 2130773152, 2130773186, 2130773233, 2130773234,
                    2130773402, 2130773411, 2130773423, 2130773424, 2130773509, 2130773565, 2130773726, 2130773816,
                    2130773941, 2130773956, 2130773957, 2130774361, 2130774364, 2130774437};
            x34_n = new int[]{16842931};
            x34_o = new int[]{16843071};
            x34_p = new int[0];
            x34_q = new int[]{2130772393, 2130772687, 2130773098, 2130773402, 2130774364, 2130774437};
            x34_r = new int[]{2130773315, 2130773518};
            x34_s = new int[]{2130772321, 2130772325, 2130772326, 2130772358, 2130772666, 2130773792};
            x34_t = new int[]{2130774014, 2130774018, 2130774019, 2130774020, 2130774021, 2130774022};
            x34_u = new int[]{2130772643, 2130774449};
            x34_v = new int[]{2130772004, 2130773246, 2130774151, 2130774152, 2130774153, 2130774154, 2130774155};
            x34_w = new int[]{16842994, 2130772881, 2130772882, 2130773702, 2130773703, 2130773810, 2130774207,
                    2130774220};
            x34_x = new int[]{2130774174};
            x34_y = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            x34_z = new int[]{16842960, 16843161};
            x34_aa = new int[]{16843161, 16843849, 16843850, 16843851};
            x34_ab = new int[]{16842964, 16843919, 16844096, 2130772079, 2130772418, 2130773321};
            x34_ac = new int[]{2130774339, 2130774340, 2130774343, 2130774344};
            x34_ad = new int[]{2130772110, 2130773649};
            x34_ae = new int[]{16843033, 2130772112, 2130772215, 2130774428};
            x34_af = new int[]{16843074, 2130774425, 2130774426, 2130774427};
            x34_ag = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            x34_ah = new int[]{16842804, 2130771996, 2130771997, 2130771998, 2130772016, 2130772030, 2130772031,
                    2130772357, 2130772380, 2130772491, 2130772502, 2130772503, 2130772665, 2130773252, 2130773255,
                    2130773258, 2130773262, 2130773263, 2130773264, 2130773340, 2130773602};
            x34_ai = new int[]{16842839, 16842926, 2130771991, 2130771992, 2130772000, 2130772009, 2130772010,
                    2130772037, 2130772116, 2130772125, 2130772126, 2130772160, 2130772161, 2130772162, 2130772181,
                    2130772206, 2130772208, 2130772211, 2130772595, 2130772596, 2130772597, 2130772598, 2130772599,
                    2130772600, 2130772601, 2130772602, 2130772603, 2130772604, 2130772605, 2130772606, 2130772608,
                    2130772609, 2130772610, 2130772611, 2130772612, 2130772613, 2130772614, 2130772615, 2130772616,
                    2130772617, 2130772618, 2130772619, 2130772620, 2130772621, 2130772622, 2130772623, 2130772624,
                    2130772625, 2130772626, 2130772632, 2130772636, 2130772637, 2130772638, 2130772639, 2130772664,
                    2130772841, 2130772876, 2130772877, 2130772883, 2130772884, 2130772919, 2130772925, 2130773108,
                    2130773109, 2130773110, 2130773113, 2130773159, 2130773210, 2130773211, 2130773227, 2130773228,
                    2130773229, 2130773238, 2130773242, 2130773268, 2130773298, 2130773299, 2130773423, 2130773505,
                    2130773698, 2130773699, 2130773700, 2130773701, 2130773704, 2130773705, 2130773706, 2130773707,
                    2130773708, 2130773709, 2130773710, 2130773711, 2130773712, 2130773847, 2130773848, 2130773849,
                    2130773940, 2130773942, 2130774000, 2130774015, 2130774016, 2130774017, 2130774136, 2130774142,
                    2130774236, 2130774388, 2130774389, 2130774390, 2130774391, 2130774393, 2130774394, 2130774395,
                    2130774396, 2130774401, 2130774402, 2130774440, 2130774441, 2130774442, 2130774443, 2130774481,
                    2130774508, 2130774509, 2130774510, 2130774511, 2130774512, 2130774513, 2130774514, 2130774515};
            x34_aj = new int[]{2130772656, 2130772657, 2130772658};
            x34_ak = new int[]{2130772479, 2130772692, 2130774366};
            x34_al = new int[]{2130772686, 2130773371};
            x34_am = new int[]{2130774124};
            x34_an = new int[]{2130772547, 2130773426, 2130773427, 2130773788, 2130774478};
            x34_ao = new int[]{2130773425, 2130773785, 2130774477};
            x34_ap = new int[]{2130773600};
            x34_aq = new int[]{2130774457, 2130774458, 2130774460};
            x34_ar = new int[]{2130772646, 2130772647, 2130772648, 2130772649, 2130772650};
            x34_as = new int[]{2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772335, 2130772336,
                    2130772338, 2130772339, 2130772340, 2130772341, 2130772447, 2130772449, 2130772460, 2130772461,
                    2130772463, 2130772464, 2130773987, 2130773988, 2130773989, 2130773990};
            x34_at = new int[]{2130773399, 2130773542, 2130773836, 2130773837, 2130773948, 2130773949, 2130774023,
                    2130774175};
            x34_au = new int[]{2130773302};
            x34_av = new int[]{16842965, 2130773179, 2130773180};
            x34_aw = new int[]{2130772741, 2130772742, 2130772743, 2130772744, 2130772745, 2130772746, 2130772747,
                    2130772748, 2130772749, 2130772752, 2130772753, 2130772754, 2130772755, 2130772756, 2130772757,
                    2130772758, 2130772759, 2130772761, 2130774153};
            x34_ax = new int[]{2130772696, 2130772697};
            x34_ay = new int[]{2130774255, 2130774256, 2130774303};
            x34_az = new int[]{2130772702, 2130772703, 2130772704, 2130772705, 2130772706, 2130772707, 2130772708,
                    2130772709, 2130772710, 2130772711, 2130772712, 2130772713, 2130772714, 2130772715, 2130772716,
                    2130772718, 2130772719};
            x34_ba = new int[]{2130774254, 2130774273, 2130774304};
            x34_bb = new int[]{2130772039, 2130772040, 2130772045, 2130772046};
            x34_bc = new int[]{2130773692, 2130773819};
            x34_bd = new int[]{2130772834, 2130772835, 2130773164};
            x34_be = new int[]{2130772168, 2130773329, 2130773330, 2130773331, 2130773332, 2130773412};
            x34_bf = new int[]{2130772079, 2130772513, 2130773556, 2130773560, 2130773561, 2130773570, 2130773571,
                    2130773572, 2130773599, 2130773796};
            x34_bg = new int[]{2130772101, 2130772102, 2130772244, 2130772245};
            x34_bh = new int[]{2130772858, 2130772859, 2130772860, 2130772861, 2130772862, 2130772863, 2130772864};
            x34_bi = new int[]{2130772869, 2130772870, 2130772871, 2130772872};
            x34_bj = new int[]{2130772052, 2130772053, 2130772054, 2130772099, 2130772100};
            x34_bk = new int[]{2130773425, 2130773785, 2130774477};
            x34_bl = new int[]{2130772169};
            x34_bm = new int[]{2130772170, 2130772171, 2130772197, 2130772385, 2130772386, 2130772387, 2130772395,
                    2130772396, 2130772397, 2130772398, 2130773689};
            x34_bn = new int[]{2130772299, 2130772651, 2130772898, 2130772899, 2130774189, 2130774335};
            x34_bo = new int[]{2130772555, 2130772582, 2130772583};
            x34_bp = new int[]{2130772548};
            x34_bq = new int[]{2130773590, 2130773591, 2130773592};
            x34_br = new int[]{2130772557, 2130772558, 2130772584};
            x34_bs = new int[]{2130772549, 2130772550};
            x34_bt = new int[]{2130772575};
            x34_bu = new int[]{2130773314, 2130773417, 2130773421, 2130773519, 2130773520, 2130773521, 2130773522,
                    2130773523, 2130773524, 2130773525, 2130773526, 2130773537, 2130773593, 2130773596, 2130773597,
                    2130773598, 2130773818, 2130774201, 2130774209};
            x34_bv = new int[]{2130772865, 2130772866, 2130772867, 2130773721, 2130773722};
            x34_bw = new int[]{2130772563};
            x34_bx = new int[]{2130772564, 2130772565, 2130772566, 2130772567, 2130772568, 2130772569, 2130772570};
            x34_by = new int[]{2130772574};
            x34_bz = new int[]{2130773016, 2130773017, 2130773018, 2130773019, 2130773020, 2130773021, 2130773022,
                    2130773023, 2130773024, 2130773025, 2130773027, 2130773028, 2130773029, 2130773030, 2130773031,
                    2130773032, 2130773033, 2130773034, 2130773035, 2130773036, 2130773037, 2130773038, 2130773039,
                    2130773040, 2130773041, 2130773042, 2130773043, 2130773044, 2130773045, 2130773046, 2130773047,
                    2130773048, 2130773049, 2130773050};
            x34_ca = new int[]{2130772553, 2130772554, 2130772562, 2130772571, 2130772572, 2130772576, 2130772577,
                    2130772578};
            x34_cb = new int[]{2130772573};
            x34_cc = new int[]{2130772479, 2130774060};
            x34_cd = new int[]{2130773587, 2130773588, 2130773589};
            x34_ce = new int[]{2130772551, 2130772552, 2130772556, 2130772559, 2130772560, 2130772561, 2130772579,
                    2130772580, 2130772581};
            x34_cf = new int[]{16843071, 16843072, 2130772011, 2130772135, 2130772136, 2130772139, 2130772140,
                    2130772231, 2130772235, 2130772236, 2130772411, 2130772442, 2130772443};
            x34_cg = new int[]{16843121, 2130773261, 2130773263};
            x34_ch = new int[]{2130772907, 2130772908, 2130772909, 2130772910, 2130772911};
            x34_ci = new int[]{2130772912, 2130772913, 2130772914};
            x34_cj = new int[]{2130772961};
            x34_ck = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130772922, 2130772923, 2130772924,
                    2130772926, 2130772927, 2130772928, 2130772930, 2130772931, 2130772932, 2130772933, 2130772934,
                    2130772935, 2130772940, 2130772941, 2130772942, 2130773090, 2130773091, 2130773092, 2130773093,
                    2130773094, 2130773095, 2130773096, 2130773410, 2130773437, 2130773442, 2130774059, 2130774204,
                    2130774403, 2130774407};
            x34_cl = new int[]{2130772241, 2130772920, 2130772936, 2130772937, 2130772938, 2130774221};
            x34_cm = new int[]{2130773557, 2130773568, 2130774165, 2130774196};
            x34_cn = new int[]{16842766, 2130772533, 2130772536, 2130772744, 2130772752, 2130772756, 2130774153};
            x34_co = new int[]{2130772838, 2130772839};
            x34_cp = new int[]{2130772631, 2130772848, 2130772954, 2130772955, 2130772956, 2130772957, 2130772958,
                    2130773508, 2130773601, 2130773795, 2130774227, 2130774448};
            x34_cq = new int[]{16842948, 16842964, 2130772378, 2130772379, 2130772479, 2130772900, 2130773338,
                    2130773846, 2130774231};
            x34_cr = new int[]{2130773105, 2130773106, 2130773107};
            x34_cs = new int[]{2130772302, 2130772327, 2130773420, 2130773960, 2130773961, 2130773964};
            x34_ct = new int[]{2130772944, 2130772945, 2130772946, 2130772947, 2130772948, 2130772949};
            x34_cu = new int[]{2130772121, 2130772122, 2130772141, 2130772479, 2130773104};
            x34_cv = new int[]{2130771994, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130773172,
                    2130773173, 2130773174, 2130773176, 2130773177};
            x34_cw = new int[]{2130774254, 2130774256, 2130774260, 2130774261, 2130774262, 2130774263, 2130774264,
                    2130774265, 2130774287, 2130774304, 2130774307, 2130774308, 2130774309, 2130774310, 2130774311,
                    2130774312, 2130774313, 2130774316};
            x34_cx = new int[]{2130774254, 2130774256, 2130774260, 2130774261, 2130774262, 2130774263, 2130774264,
                    2130774265, 2130774274, 2130774287, 2130774304, 2130774307, 2130774308, 2130774309, 2130774311,
                    2130774312, 2130774313, 2130774314, 2130774315, 2130774316, 2130774317, 2130774318};
            x34_cy = new int[]{2130772689, 2130772691, 2130772878, 2130773178, 2130773181};
            x34_cz = new int[]{16842965, 2130773179, 2130773180};
            x34_da = new int[]{2130774124};
            x34_db = new int[]{2130773689, 2130773691};
            x34_dc = new int[]{2130772248, 2130772290, 2130772514, 2130773102, 2130773103, 2130773153, 2130773322,
                    2130773323, 2130773324, 2130773325, 2130773326, 2130773327, 2130773328, 2130774126, 2130774346,
                    2130774439};
            x34_dd = new int[]{2130772291, 2130773626};
            x34_de = new int[]{2130772004, 2130772533, 2130774464, 2130774517, 2130774518};
            x34_df = new int[]{16843173, 16843551, 2130772644};
            x34_dg = new int[]{2130772047, 2130772048, 2130773117, 2130773118, 2130773119};
            x34_dh = new int[]{2130773122};
            x34_di = new int[]{2130772159, 2130772173, 2130772183, 2130772184, 2130772222, 2130772223, 2130772225,
                    2130772230, 2130772272, 2130772273, 2130772274, 2130772382, 2130772383, 2130772409, 2130773415,
                    2130774212, 2130774355, 2130774473};
            x34_dj = new int[]{2130772430, 2130772431, 2130772433, 2130772585, 2130772586};
            x34_dk = new int[]{2130772380, 2130772491, 2130773252, 2130773262};
            x34_dl = new int[]{16843015, 2130772879, 2130772885, 2130772886};
            x34_dm = new int[]{2130773144, 2130773145, 2130773146, 2130773147, 2130773148, 2130773149, 2130773150};
            x34_dn = new int[]{16842948, 16843039, 16843040, 16843071, 16843072, 2130771969, 2130771970, 2130771971,
                    2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
                    2130771981, 2130771982, 2130771984, 2130771985, 2130771986, 2130771988, 2130771989, 2130771990,
                    2130772038, 2130772041, 2130772042, 2130772057, 2130772058, 2130772060, 2130772061, 2130772062,
                    2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070,
                    2130772071, 2130772072, 2130772077, 2130772163, 2130772240, 2130772293, 2130772359, 2130772362,
                    2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772368, 2130772369, 2130772370,
                    2130772371, 2130772372, 2130772373, 2130772374};
            x34_do = new int[]{2130772237, 2130773301};
            x34_dp = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130771969,
                    2130771970, 2130771971, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
                    2130771979, 2130771980, 2130771981, 2130771982, 2130771984, 2130771985, 2130771986, 2130771988,
                    2130771989, 2130771990, 2130772038, 2130772041, 2130772042, 2130772057, 2130772058, 2130772060,
                    2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
                    2130772069, 2130772070, 2130772071, 2130772072, 2130772077, 2130772163, 2130772240, 2130772293,
                    2130772359, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772368,
                    2130772370, 2130772371, 2130772372, 2130772373};
            x34_dq = new int[]{2130772354, 2130773594};
            x34_dr = new int[]{16842931, 2130772055, 2130772056, 2130772314, 2130773635, 2130773639, 2130773640};
            x34_ds = new int[]{16843014, 2130772532, 2130772534, 2130772535, 2130772741, 2130772742, 2130772743,
                    2130772744, 2130772745, 2130772752, 2130772756, 2130772757, 2130772758, 2130772761, 2130773445,
                    2130773446, 2130773449, 2130773450, 2130773451, 2130773452, 2130774153};
            x34_dt = new int[]{2130773165};
            x34_du = new int[]{2130772312};
            x34_dv = new int[]{2130772479};
            x34_dw = new int[]{16843173};
            x34_dx = new int[]{2130773573};
            x34_dy = new int[]{2130773187, 2130773188, 2130774150};
            x34_dz = new int[]{2130771987, 2130771993};
            x34_ea = new int[]{2130773220, 2130773221, 2130773222, 2130773223, 2130773224, 2130773225, 2130773226};
            x34_eb = new int[]{2130773269};
            x34_ec = new int[]{2130773303, 2130774327};
            x34_ed = new int[]{2130773409, 2130773552, 2130774332};
            x34_ee = new int[]{16843173};
            x34_ef = new int[]{16843173};
            x34_eg = new int[]{2130773197, 2130773198, 2130773200, 2130773204, 2130773205, 2130773217};
            x34_eh = new int[]{2130772444};
            x34_ei = new int[]{2130772429, 2130772438, 2130772589, 2130772590, 2130772591, 2130772592, 2130772593};
            x34_ej = new int[]{2130772174, 2130772177, 2130772178, 2130772179};
            x34_ek = new int[]{2130772004, 2130772008, 2130773230, 2130773246, 2130774233};
            x34_el = new int[]{2130772514};
            x34_em = new int[]{2130772403, 2130772404, 2130772405, 2130772406, 2130772407};
            x34_en = new int[]{2130773832, 2130774168};
            x34_eo = new int[]{2130772660, 2130772661, 2130772723, 2130773104, 2130773261, 2130773390, 2130774235,
                    2130774416};
            x34_ep = new int[]{2130772629, 2130773232, 2130773723, 2130773833};
            x34_eq = new int[]{2130772694, 2130772695, 2130774470};
            x34_er = new int[]{2130772540, 2130772541, 2130772542, 2130772717, 2130772720, 2130772721};
            x34_es = new int[]{2130772698, 2130772699, 2130772700, 2130772701};
            x34_et = new int[]{2130773275, 2130773276, 2130773277, 2130773278, 2130773279, 2130773280, 2130773281,
                    2130773282};
            x34_eu = new int[]{16842927, 16843087, 16843088, 2130772500, 2130772501, 2130773375, 2130773376, 2130773381,
                    2130773382};
            x34_ev = new int[]{16842804, 16842903, 16842904, 16842964, 16842966, 16842967, 16842968, 16842969, 16843017,
                    16843071, 16843072, 16843121, 16843191, 16843192, 16843193, 16843194, 16843848, 2130772079,
                    2130772168, 2130772378, 2130772379, 2130772450, 2130772690, 2130773311, 2130773373, 2130773438,
                    2130773440, 2130773443, 2130774059, 2130774336, 2130774337};
            x34_ew = new int[]{2130772399, 2130772412, 2130772896, 2130772897, 2130773243, 2130774036, 2130774037,
                    2130774038, 2130774039, 2130774040, 2130774041};
            x34_ex = new int[]{2130772537, 2130772538, 2130772539, 2130772543, 2130773247, 2130773248, 2130773249,
                    2130773250, 2130773251};
            x34_ey = new int[]{2130772635, 2130773286, 2130773287, 2130773288, 2130773289, 2130773290, 2130773291};
            x34_ez = new int[]{2130773292, 2130773293, 2130773294, 2130773295};
            x34_fa = new int[]{2130772399, 2130772412, 2130772896, 2130772897, 2130773243};
            x34_fb = new int[]{2130773241};
            x34_fc = new int[]{2130773339, 2130773530, 2130774202};
            x34_fd = new int[]{2130773369};
            x34_fe = new int[]{2130772417};
            x34_ff = new int[]{16842927, 16843087, 16843088, 2130772500, 2130772501, 2130773375, 2130773376, 2130773377,
                    2130773378, 2130773379, 2130773380, 2130773381, 2130773382};
            x34_fg = new int[]{2130772445, 2130773443, 2130788185};
            x34_fh = new int[]{2130772399, 2130772412, 2130772896, 2130772897, 2130773243, 2130774042, 2130774043};
            x34_fi = new int[]{2130799590, 2130815898};
            x34_fj = new int[]{2130772498, 2130772635, 2130773296};
            x34_fk = new int[]{2130772450, 2130773160, 2130773161, 2130773162, 2130773163, 2130774003, 2130774004,
                    2130774005, 2130774006};
            x34_fl = new int[]{2130788185};
            x34_fm = new int[]{2130773443, 2130788185};
            x34_fn = new int[]{16843087, 16843088, 2130773435, 2130774133, 2130774191, 2130774206, 2130774377};
            x34_fo = new int[]{2130772868, 2130773666, 2130773791, 2130773804, 2130774055, 2130774347, 2130774348,
                    2130774349};
            x34_fp = new int[]{2130773529, 2130773530};
            x34_fq = new int[]{2130774194};
            x34_fr = new int[]{2130772471, 2130772739, 2130772740, 2130772840, 2130774222};
            x34_fs = new int[]{2130772200, 2130772399, 2130772412, 2130772896, 2130772897, 2130773243, 2130773659,
                    2130773664, 2130773665, 2130774036, 2130774040, 2130774052, 2130774053, 2130774054, 2130774468};
            x34_ft = new int[]{2130772234};
            x34_fu = new int[]{2130772525, 2130772526, 2130772527, 2130772531, 2130774047, 2130774234, 2130774429,
                    2130788185};
            x34_fv = new int[]{2130773271, 2130773272, 2130773284};
            x34_fw = new int[]{16842766, 16843017, 2130773374, 2130773447, 2130773448, 2130774341, 2130774342};
            x34_fx = new int[]{2130772516, 2130772517, 2130772635, 2130772915, 2130772916, 2130772917, 2130772918};
            x34_fy = new int[]{2130772450, 2130772471, 2130772472, 2130772844, 2130772847, 2130773605, 2130774446,
                    2130774447, 2130775158};
            x34_fz = new int[]{2130772386, 2130772514, 2130772515, 2130772519, 2130772523, 2130772524, 2130773407,
                    2130773660, 2130773663, 2130773664, 2130773665, 2130774045, 2130774046, 2130774052, 2130774053,
                    2130774203, 2130774205};
            x34_ga = new int[]{2130772544, 2130772545, 2130772546};
            x34_gb = new int[]{2130772333, 2130772334};
            x34_gc = new int[]{2130772225, 2130772272, 2130772274, 2130772514};
            x34_gd = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808, 2130772809,
                    2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816, 2130772817,
                    2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824, 2130772825,
                    2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_ge = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808,
                    2130772809, 2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816,
                    2130772817, 2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824,
                    2130772825, 2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_gf = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808,
                    2130772809, 2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816,
                    2130772817, 2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824,
                    2130772825, 2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_gg = new int[]{2130772762, 2130772763, 2130772765, 2130772766, 2130772768, 2130772769, 2130772770,
                    2130772771, 2130772772, 2130772773, 2130772774, 2130772776, 2130772777, 2130772778, 2130772779,
                    2130772781, 2130772782, 2130772783, 2130772784, 2130772785, 2130772786, 2130772787, 2130772788,
                    2130772789, 2130772790, 2130772791, 2130772792, 2130772793, 2130772795, 2130772796, 2130772798,
                    2130772799, 2130772800, 2130772801, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807,
                    2130772808, 2130772809, 2130772810, 2130772811, 2130772812, 2130772813, 2130772815, 2130772816,
                    2130772818, 2130772819, 2130772821, 2130772822, 2130772823, 2130772824, 2130772826, 2130772827,
                    2130772829, 2130772830, 2130774238, 2130774239, 2130774240, 2130774241, 2130774242, 2130774243,
                    2130774244, 2130774245, 2130774246, 2130774247, 2130774248, 2130774249, 2130774250, 2130774251,
                    2130774252, 2130774253};
            x34_gh = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808,
                    2130772809, 2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816,
                    2130772817, 2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824,
                    2130772825, 2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_gi = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808, 2130772809,
                    2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816, 2130772817,
                    2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824, 2130772825,
                    2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_gj = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808,
                    2130772809, 2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816,
                    2130772817, 2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824,
                    2130772825, 2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_gk = new int[]{2130772652, 2130772653, 2130773101, 2130773316, 2130773317, 2130773318, 2130773319,
                    2130773320, 2130773782};
            x34_gl = new int[]{2130772680, 2130772683, 2130772684};
            x34_gm = new int[]{2130772158, 2130772164, 2130772165, 2130772196, 2130772216, 2130772218, 2130772227,
                    2130772228, 2130772229, 2130773201, 2130773202, 2130773203};
            x34_gn = new int[]{2130772166, 2130772182};
            x34_go = new int[]{2130772424, 2130772654};
            x34_gp = new int[]{2130772388, 2130772493, 2130772494, 2130772641, 2130773235, 2130773236, 2130773237,
                    2130773347, 2130773784, 2130774197, 2130774198, 2130774199};
            x34_gq = new int[]{2130772389, 2130773618, 2130773636, 2130773637, 2130773641, 2130773642, 2130773643,
                    2130773644, 2130773645, 2130773656};
            x34_gr = new int[]{2130772079, 2130772168, 2130772472, 2130772690, 2130773333, 2130773334, 2130773410,
                    2130773433, 2130773783, 2130773947, 2130774059, 2130774204, 2130774469};
            x34_gs = new int[]{2130772733};
            x34_gt = new int[]{2130773567, 2130773690};
            x34_gu = new int[]{2130773349, 2130773350, 2130773351, 2130773352, 2130773355, 2130773356, 2130773357};
            x34_gv = new int[]{2130773353, 2130773354};
            x34_gw = new int[]{2130772319};
            x34_gx = new int[]{2130772394, 2130772432, 2130773370};
            x34_gy = new int[]{2130773359, 2130773360, 2130773361, 2130773362, 2130773363, 2130773364, 2130773365};
            x34_gz = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130772503, 2130773358, 2130773366,
                    2130773367, 2130774456};
            x34_ha = new int[]{16843017, 16843264, 2130773372};
            x34_hb = new int[]{16842755, 16842960, 16842961};
            x34_hc = new int[]{16842755, 16842961};
            x34_hd = new int[]{2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772335, 2130772336,
                    2130772338, 2130772339, 2130772340, 2130772341, 2130772447, 2130772449, 2130772460, 2130772461,
                    2130772463, 2130772464, 2130773987, 2130773988, 2130773989, 2130773990};
            x34_he = new int[]{2130771972, 2130772033, 2130772078, 2130772080, 2130772081, 2130772089, 2130772105,
                    2130772114, 2130772150, 2130772221, 2130772224, 2130772285, 2130772286, 2130772287, 2130772288,
                    2130772289, 2130772408, 2130772410, 2130772414, 2130772416, 2130772419, 2130772423, 2130772424,
                    2130772425, 2130772426, 2130772427, 2130772428, 2130772434, 2130772435};
            x34_hf = new int[]{2130773869};
            x34_hg = new int[]{2130773391, 2130773541};
            x34_hh = new int[]{2130773387, 2130773728};
            x34_hi = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                    16844049, 16844050, 16844051};
            x34_hj = new int[]{16843173, 16844052};
            x34_hk = new int[]{2130774459};
            x34_hl = new int[]{2130772492, 2130772495, 2130772642, 2130773115, 2130773116, 2130774069, 2130774070};
            x34_hm = new int[]{16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130773627,
                    2130773628, 2130773629, 2130773638, 2130773646, 2130773647, 2130773648};
            x34_hn = new int[]{2130772490};
            x34_ho = new int[]{2130772677, 2130772680, 2130772681, 2130772683, 2130772684};
            x34_hp = new int[]{2130772083, 2130772085, 2130773155, 2130773156, 2130773157, 2130773158, 2130773575,
                    2130774375};
            x34_hq = new int[]{2130773089, 2130774520, 2130774521};
            x34_hr = new int[]{16842901, 16843087, 16843176, 2130773104, 2130773531, 2130773532, 2130773554, 2130773555,
                    2130773661, 2130773662, 2130774048, 2130774050};
            x34_hs = new int[]{16842901, 16843087, 16843176, 2130773104, 2130773531, 2130773532, 2130773554, 2130773555};
            x34_ht = new int[]{2130774013, 2130774122, 2130774123, 2130774223, 2130774224};
            x34_hu = new int[]{2130772318, 2130772320, 2130772329};
            x34_hv = new int[]{2130773428, 2130773429, 2130773430};
            x34_hw = new int[]{2130773431, 2130773432};
            x34_hx = new int[]{2130773416, 2130773793, 2130774485};
            x34_hy = new int[]{2130773465, 2130773466, 2130773467, 2130773468, 2130773469, 2130773470, 2130773471,
                    2130773472, 2130773473, 2130773474, 2130773475};
            x34_hz = new int[]{2130773481, 2130773496, 2130773497, 2130773499, 2130773500};
            x34_ia = new int[]{2130773483, 2130773484, 2130773485, 2130773486, 2130773487, 2130773488, 2130773489,
                    2130773490, 2130773491, 2130773492, 2130773493};
            x34_ib = new int[]{2130773503};
            x34_ic = new int[]{2130772533, 2130772536};
            x34_id = new int[]{2130772534, 2130772535, 2130773445, 2130773446, 2130773449, 2130773450, 2130773451,
                    2130773452};
            x34_ie = new int[]{2130773494, 2130773495};
            x34_if = new int[]{16842964, 2130774208, 2130774465, 2130774466, 2130774467};
            x34_ig = new int[]{2130773501, 2130773502};
            x34_ih = new int[]{2130773388, 2130774237};
            x34_ii = new int[]{2130779817, 2130793103, 2130796218, 2130797485, 2130813550, 2130825751};
            x34_ij = new int[]{2130837495, 2130837496, 2130837498, 2130837499, 2130837500, 2130837501};
            x34_ik = new int[]{2130773455, 2130773456, 2130773457, 2130773458, 2130773459, 2130773461, 2130773462,
                    2130773463, 2130773464, 2130773476, 2130773477, 2130773478, 2130773479, 2130773480};
            x34_il = new int[]{2130772109, 2130774211};
            x34_im = new int[]{2130773657, 2130773658};
            x34_in = new int[]{2130772049, 2130772050, 2130772051};
            x34_io = new int[]{2130772083, 2130772084, 2130772085, 2130772087, 2130772088, 2130772096, 2130772098};
            x34_ip = new int[]{872480768, 872480769, 872480770, 872480771};
            x34_iq = new int[]{2130772750, 2130772751, 2130773114, 2130773434, 2130773507, 2130773697, 2130773859,
                    2130774184, 2130774185};
            x34_ir = new int[]{2130773725};
            x34_is = new int[]{16842948};
            x34_it = new int[]{2130772299, 2130772303, 2130774335};
            x34_iu = new int[]{2130772836, 2130773368, 2130773400, 2130774181};
            x34_iv = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130773234, 2130773240, 2130773794,
                    2130774200};
            x34_iw = new int[]{16842931, 16842996, 16842997, 16843137};
            x34_ix = new int[]{2130773785, 2130774156, 2130774157, 2130774158};
            x34_iy = new int[]{16843436, 16843437};
            x34_iz = new int[]{2130772643, 2130774449};
            x34_ja = new int[]{2130772300};
            x34_jb = new int[]{2130773713, 2130773714};
            x34_jc = new int[]{2130772117, 2130772118, 2130772119, 2130772120, 2130772123, 2130772124, 2130772127,
                    2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772137,
                    2130772138, 2130772239, 2130772242, 2130772488, 2130772489, 2130837502};
            x34_jd = new int[]{2130774159, 2130774160, 2130774161, 2130774162, 2130774163};
            x34_je = new int[]{2130773715, 2130773716, 2130773717, 2130773718, 2130773719, 2130773720};
            x34_jf = new int[]{2130773747, 2130773748, 2130773749, 2130773750, 2130773751, 2130773752, 2130773753,
                    2130773754, 2130773755, 2130773756, 2130773757, 2130773758, 2130773759, 2130773760, 2130773761,
                    2130773762, 2130773763, 2130773764, 2130773765, 2130773766};
            x34_jg = new int[]{2130772685};
            x34_jh = new int[]{2130773904, 2130773913};
            x34_ji = new int[]{2130773196};
            x34_jj = new int[]{2130772003, 2130772342, 2130772413, 2130772420, 2130772518, 2130772520, 2130772521,
                    2130772522, 2130773212, 2130773729, 2130773744, 2130773745, 2130773746};
            x34_jk = new int[]{2130772724, 2130773730, 2130773731, 2130773732, 2130773733, 2130773734, 2130773735,
                    2130773736, 2130773737, 2130773738, 2130773739, 2130773740, 2130773741, 2130773742, 2130773743};
            x34_jl = new int[]{2130773402, 2130773403, 2130774506, 2130774507};
            x34_jm = new int[]{2130772327};
            x34_jn = new int[]{2130774482};
            x34_jo = new int[]{2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772335, 2130772336,
                    2130772338, 2130772339, 2130772340, 2130772341, 2130772447, 2130772448, 2130772449, 2130772460,
                    2130772461, 2130772462, 2130772463, 2130772464, 2130773987, 2130773988, 2130773989, 2130773990};
            x34_jp = new int[]{2130772667, 2130774128, 2130774129, 2130774130};
            x34_jq = new int[]{2130772321, 2130772325, 2130772326, 2130772358, 2130773694};
            x34_jr = new int[]{16843191, 16843192, 16843193, 16843194, 2130772168, 2130772378, 2130772379, 2130772445,
                    2130772450, 2130772690, 2130773438, 2130773440, 2130773441, 2130773443, 2130773444, 2130774059};
            x34_js = new int[]{2130772378, 2130772379};
            x34_jt = new int[]{2130771987, 2130771993, 2130772000, 2130772037, 2130772206, 2130772208, 2130772499,
                    2130772929, 2130772939, 2130772943, 2130773108, 2130773112, 2130773348, 2130773778, 2130773779,
                    2130773817, 2130774125, 2130774229, 2130774378, 2130774379, 2130774380, 2130774381, 2130774382,
                    2130774383, 2130774384, 2130774385, 2130774386, 2130774387, 2130774392, 2130774397, 2130774398,
                    2130774404};
            x34_ju = new int[]{2130774127};
            x34_jv = new int[]{2130823544};
            x34_jw = new int[]{2130774127, 2130774131};
            x34_jx = new int[]{2130772005, 2130772007};
            x34_jy = new int[]{2130773397, 2130773454};
            x34_jz = new int[]{2130773606, 2130773607, 2130773608, 2130773609, 2130773610, 2130773611, 2130773612,
                    2130773613, 2130773614, 2130773615, 2130773616, 2130773617, 2130773619, 2130773620, 2130773621,
                    2130773622, 2130773623, 2130773624, 2130773625, 2130773652, 2130773653, 2130773654, 2130773655};
            x34_ka = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            x34_kb = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                    16843235, 16843236, 16843237, 16843375, 2130772233, 2130772607, 2130772627, 2130772628, 2130772645,
                    2130773443, 2130773444, 2130773835, 2130774190, 2130774444};
            x34_kc = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130773945,
                    2130774356};
            x34_kd = new int[]{2130773408};
            x34_ke = new int[]{2130772302, 2130772327, 2130772357, 2130773538, 2130773540, 2130773777, 2130774516};
            x34_kf = new int[]{16843173};
            x34_kg = new int[]{16843173};
            x34_kh = new int[0];
            x34_ki = new int[]{2130772035, 2130772036, 2130772174, 2130772350, 2130772385, 2130772722, 2130772738,
                    2130772843, 2130773087, 2130773300, 2130773341, 2130773389, 2130773533, 2130773534, 2130773535,
                    2130773536, 2130773543, 2130773544, 2130773545, 2130773546, 2130773547, 2130773548, 2130773549,
                    2130773550, 2130773562, 2130773563, 2130773564, 2130773566, 2130773603, 2130773691, 2130773724,
                    2130773811, 2130773820, 2130773840, 2130773843, 2130773867, 2130773868, 2130774137, 2130774192,
                    2130774193, 2130774359, 2130774400, 2130774405, 2130774408, 2130774417, 2130774418, 2130774421,
                    2130774445, 2130774471, 2130774472};
            x34_kj = new int[]{2130772315, 2130772316, 2130772317, 2130773510, 2130773511, 2130773512};
            x34_kk = new int[]{16842964, 16842973, 16843039, 2130772079, 2130773401, 2130773556, 2130773558, 2130773559,
                    2130773561, 2130773569, 2130773572, 2130773796};
            x34_kl = new int[]{2130773578, 2130774376, 2130774410, 2130774413};
            x34_km = new int[]{2130772005, 2130772007};
            x34_kn = new int[]{2130774032};
            x34_ko = new int[]{2130772762, 2130772763, 2130772764, 2130772765, 2130772766, 2130772767, 2130772768,
                    2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776,
                    2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783, 2130772784,
                    2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792,
                    2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800,
                    2130772801, 2130772802, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808, 2130772809,
                    2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816, 2130772817,
                    2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824, 2130772825,
                    2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832};
            x34_kp = new int[]{2130772197, 2130772385, 2130772386, 2130772387, 2130773304, 2130773689};
            x34_kq = new int[]{2130772887, 2130772888, 2130772889, 2130772890, 2130772891, 2130772892, 2130772893,
                    2130772894};
            x34_kr = new int[]{2130772197, 2130772385, 2130773097, 2130773439, 2130773834};
            x34_ks = new int[]{2130772390, 2130772391, 2130772399, 2130772400, 2130772401, 2130772402, 2130772686,
                    2130773182, 2130773239, 2130773306, 2130773344, 2130773345, 2130773346, 2130774330};
            x34_kt = new int[]{2130773244, 2130773245, 2130773580, 2130773581, 2130773791, 2130773804, 2130774169,
                    2130774210, 2130774213, 2130774409, 2130774411, 2130774412, 2130774414, 2130774415, 2130774519};
            x34_ku = new int[]{2130773529};
            x34_kv = new int[]{2130773513, 2130773514, 2130773515, 2130773516};
            x34_kw = new int[]{2130773553, 2130773966, 2130773967, 2130773968, 2130773969, 2130773970, 2130773971,
                    2130773972, 2130773973, 2130773974, 2130773975, 2130773976, 2130773977, 2130773978, 2130774369};
            x34_kx = new int[]{2130773857, 2130773858};
            x34_ky = new int[]{2130773786, 2130773958, 2130773959, 2130773960, 2130773962, 2130773963, 2130773964};
            x34_kz = new int[]{2130773231};
            x34_la = new int[]{2130771994, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130773172,
                    2130773173, 2130773174, 2130773176, 2130773177};
            x34_lb = new int[]{2130773886, 2130773909, 2130773912, 2130773924, 2130773925};
            x34_lc = new int[]{2130772594, 2130773928, 2130773929, 2130773930, 2130773931};
            x34_ld = new int[]{2130773872, 2130773873};
            x34_le = new int[]{2130773882, 2130773884, 2130773885, 2130773914, 2130773916, 2130773917};
            x34_lf = new int[]{2130773870, 2130773871, 2130773883, 2130773884, 2130773885, 2130773908, 2130773910,
                    2130773911, 2130773915, 2130773916, 2130773917, 2130773918, 2130773919, 2130773920, 2130773921};
            x34_lg = new int[]{2130790684, 2130797307, 2130803290, 2130805509, 2130820477};
            x34_lh = new int[]{2130773887, 2130773888, 2130773889, 2130773890, 2130773891};
            x34_li = new int[]{2130773905, 2130773906, 2130773907};
            x34_lj = new int[]{2130773932, 2130773933, 2130773934, 2130773935};
            x34_lk = new int[]{2130773892, 2130773893, 2130773894, 2130773895, 2130773896, 2130773897, 2130773898,
                    2130773899, 2130773900, 2130773901, 2130773902};
            x34_ll = new int[]{2130773874, 2130773875, 2130773876, 2130773877, 2130773878, 2130773879, 2130773880,
                    2130773881, 2130773903};
            x34_lm = new int[]{16843126, 16843465, 2130773842};
            x34_ln = new int[]{2130774338};
            x34_lo = new int[]{2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772335, 2130772336,
                    2130772338, 2130772340, 2130772341, 2130772447, 2130772449, 2130772460, 2130772461, 2130772463,
                    2130772464, 2130773988, 2130773989, 2130773990};
            x34_lp = new int[]{2130772950, 2130772951, 2130772953};
            x34_lq = new int[]{2130772172};
            x34_lr = new int[]{2130773979, 2130773980, 2130773981, 2130773982, 2130773983, 2130773984, 2130773985,
                    2130773986};
            x34_ls = new int[]{2130773991, 2130773992, 2130773993};
            x34_lt = new int[]{16842948};
            x34_lu = new int[]{2130773994};
            x34_lv = new int[]{2130773995, 2130773996, 2130773997, 2130773998};
            x34_lw = new int[]{2130772450, 2130773160, 2130773161, 2130773162, 2130773163, 2130773630, 2130773631,
                    2130773632, 2130773633, 2130773634, 2130774003, 2130774004, 2130774005, 2130774006, 2130774009,
                    2130774010, 2130774011, 2130774012};
            x34_lx = new int[]{2130774071, 2130774072, 2130774073, 2130774074, 2130774075, 2130774076, 2130774077,
                    2130774078, 2130774079, 2130774080, 2130774081, 2130774082, 2130774083, 2130774084, 2130774085,
                    2130774086, 2130774087, 2130774088, 2130774089, 2130774090, 2130774091, 2130774092, 2130774093,
                    2130774094, 2130774095, 2130774096, 2130774097, 2130774098, 2130774099, 2130774100, 2130774101,
                    2130774102, 2130774103, 2130774104, 2130774105, 2130774106, 2130774107, 2130774108, 2130774109,
                    2130774110, 2130774111, 2130774112, 2130774113, 2130774114, 2130774115, 2130774116, 2130774117,
                    2130774118, 2130774119, 2130774120};
            x34_ly = new int[]{2130772304, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310,
                    2130772311, 2130772313};
            x34_lz = new int[]{2130773088, 2130774061, 2130774063, 2130774064, 2130774065, 2130774066, 2130774067,
                    2130774352, 2130817457};
            x34_ma = new int[]{2130773844, 2130773845};
            x34_mb = new int[]{16842948, 16842987, 16842993, 2130771983, 2130772059, 2130772355, 2130772356, 2130772360,
                    2130772361, 2130772375, 2130772376, 2130772377};
            x34_mc = new int[]{2130772094, 2130772095, 2130772106, 2130772107, 2130772115, 2130772142};
            x34_md = new int[]{2130772450, 2130773383, 2130773384, 2130773385, 2130773386, 2130773393, 2130773394,
                    2130773395};
            x34_me = new int[]{2130773504};
            x34_mf = new int[]{2130772299, 2130772651, 2130772898, 2130772899, 2130774189, 2130774335};
            x34_mg = new int[]{2130773111};
            x34_mh = new int[]{2130773253, 2130773254, 2130773256, 2130773257, 2130773259, 2130773260, 2130773265,
                    2130773266};
            x34_mi = new int[]{2130772678, 2130772679, 2130772682, 2130772683, 2130772684};
            x34_mj = new int[]{2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255,
                    2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263,
                    2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271,
                    2130772760};
            x34_mk = new int[]{2130772219, 2130772220, 2130774035};
            x34_ml = new int[]{2130773207, 2130773208, 2130773213, 2130773214, 2130773215, 2130773216};
            x34_mm = new int[]{2130772082, 2130772092, 2130772093};
            x34_mn = new int[]{2130774062};
            x34_mo = new int[]{2130772744, 2130772745, 2130772746, 2130772747, 2130772748, 2130772749, 2130772752,
                    2130772756, 2130772758, 2130772761, 2130774121, 2130774153};
            x34_mp = new int[]{2130772744, 2130772745, 2130772746, 2130772747, 2130772748, 2130772749, 2130772752,
                    2130772756, 2130772758, 2130772761, 2130774121, 2130774153};
            x34_mq = new int[]{2130772479, 2130774001, 2130774002, 2130774007, 2130774008};
            x34_mr = new int[]{2130772744, 2130772745, 2130772746, 2130772747, 2130772748, 2130772749, 2130772752,
                    2130772756, 2130772758, 2130772761, 2130774121, 2130774153};
            x34_ms = new int[]{2130772095, 2130773955, 2130774056, 2130774057, 2130774058};
            x34_mt = new int[]{2130772921, 2130773831};
            x34_mu = new int[]{2130772744, 2130772745, 2130772746, 2130772747, 2130772748, 2130772749, 2130772752,
                    2130772756, 2130772758, 2130772761, 2130774121, 2130774153};
            x34_mv = new int[]{2130772421, 2130772422, 2130772436, 2130772437, 2130772439, 2130772440, 2130772479,
                    2130774175, 2130774183};
            x34_mw = new int[]{2130772302, 2130772327, 2130772479, 2130773830, 2130773946, 2130774166, 2130774376,
                    2130774399};
            x34_mx = new int[]{2130772534, 2130772535, 2130772744, 2130772745, 2130772746, 2130772747, 2130772748,
                    2130772749, 2130772752, 2130772756, 2130772758, 2130772761, 2130773445, 2130773446, 2130773449,
                    2130773450, 2130773451, 2130773452, 2130774153};
            x34_my = new int[]{2130772744, 2130772745, 2130772746, 2130772747, 2130772748, 2130772749, 2130772752,
                    2130772756, 2130772758, 2130772761, 2130774153};
            x34_mz = new int[]{2130774024, 2130774025, 2130774026, 2130774027, 2130774028, 2130774029, 2130774030,
                    2130774031};
            x34_na = new int[]{2130772424, 2130772425, 2130772426, 2130772427, 2130772428, 2130772479};
            x34_nb = new int[]{2130772479};
            x34_nc = new int[]{2130771968};
            x34_nd = new int[]{2130772693, 2130773965, 2130774068, 2130774138, 2130774422, 2130774423, 2130774424,
                    2130774455};
            x34_ne = new int[]{2130773812, 2130774370};
            x34_nf = new int[]{2130773528};
            x34_ng = new int[]{2130772392};
            x34_nh = new int[]{2130772734};
            x34_ni = new int[]{2130774354};
            x34_nj = new int[]{16842970, 16843039, 16843296, 16843364, 2130772180, 2130772217, 2130773090, 2130773123,
                    2130773206, 2130773392, 2130773604, 2130773999, 2130774134, 2130774135, 2130774360, 2130774365,
                    2130774484};
            x34_nk = new int[]{2130774225, 2130774226};
            x34_nl = new int[]{2130773539};
            x34_nm = new int[]{2130772302, 2130772327, 2130772515, 2130772527, 2130773307, 2130773308, 2130773414,
                    2130773551, 2130773663, 2130774044, 2130774051, 2130774329, 2130774331, 2130774332, 2130774357,
                    2130774358};
            x34_nn = new int[]{2130772301, 2130773305, 2130773309, 2130773413};
            x34_no = new int[0];
            x34_np = new int[]{2130774173};
            x34_nq = new int[]{2130772440, 2130772450, 2130773482, 2130773498, 2130773838, 2130773839, 2130774175,
                    2130774177, 2130774178, 2130774180, 2130774182, 2130774232};
            x34_nr = new int[]{2130772322, 2130772323, 2130774352, 2130774353};
            x34_ns = new int[]{2130773595, 2130773806};
            x34_nt = new int[]{2130774186, 2130774187};
            x34_nu = new int[]{2130774188};
            x34_nv = new int[]{2130774352, 2130774353};
            x34_nw = new int[]{2130772450, 2130772470, 2130772471, 2130772472, 2130772844, 2130772847, 2130774446,
                    2130774447, 2130775158};
            x34_nx = new int[]{2130771972, 2130772032, 2130772033, 2130772078, 2130772080, 2130772081, 2130772089,
                    2130772105, 2130772114, 2130772150, 2130772221, 2130772224, 2130772284, 2130772285, 2130772286,
                    2130772287, 2130772288, 2130772289, 2130772408, 2130772410, 2130772414, 2130772416, 2130772419,
                    2130772423, 2130772424, 2130772425, 2130772426, 2130772427, 2130772428, 2130772434, 2130772435};
            x34_ny = new int[]{2130772479};
            x34_nz = new int[]{2130774319, 2130774320, 2130774321, 2130774322, 2130774323, 2130774324, 2130774325};
            x34_oa = new int[]{2130772952, 2130772960};
            x34_ob = new int[]{2130772401, 2130772402, 2130773182, 2130777332, 2130791334, 2130810753, 2130832994};
            x34_oc = new int[]{2130772655, 2130772735, 2130772736, 2130772737, 2130773335, 2130773336, 2130774170,
                    2130774171, 2130774176, 2130774179, 2130774452, 2130774453, 2130774479, 2130774480};
            x34_od = new int[]{16842986, 16842987, 2130774254, 2130774257, 2130774258, 2130774259, 2130774266,
                    2130774267, 2130774268, 2130774269, 2130774270, 2130774271, 2130774272, 2130774275, 2130774276,
                    2130774277, 2130774278, 2130774279, 2130774280, 2130774282, 2130774283, 2130774284, 2130774285,
                    2130774288, 2130774289, 2130774292, 2130774293, 2130774294, 2130774295, 2130774296, 2130774297,
                    2130774298, 2130774299, 2130774300, 2130774301, 2130774304, 2130774305};
            x34_oe = new int[]{2130773650, 2130773651};
            x34_of = new int[]{2130774229, 2130774230};
            x34_og = new int[]{16843039, 2130772079, 2130773780};
            x34_oh = new int[]{16842930, 16843126, 16843131, 16843362, 2130773941};
            x34_oi = new int[]{2130773460};
            x34_oj = new int[]{2130773343};
            x34_ok = new int[]{2130772662, 2130772663};
            x34_ol = new int[]{2130774450, 2130774451};
            x34_om = new int[]{2130773396, 2130773841, 2130774326};
            x34_on = new int[]{2130773574, 2130773576, 2130773577, 2130773579, 2130773582, 2130773583, 2130773584,
                    2130773585, 2130773586};
            x34_oo = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            x34_op = new int[]{16843161};
            x34_oq = new int[]{2130772097, 2130772113};
            x34_or = new int[]{2130773922, 2130773923};
            x34_os = new int[]{2130772302, 2130772327, 2130774474, 2130774475, 2130774476};
            x34_ot = new int[]{2130773199, 2130774350, 2130774351};
            x34_ou = new int[]{2130774352, 2130774353};
            x34_ov = new int[]{2130772238, 2130772465};
            x34_ow = new int[]{2130772275, 2130772276, 2130772277, 2130772278};
            x34_ox = new int[]{2130772108, 2130772111, 2130773808, 2130773809};
            x34_oy = new int[]{16843044, 16843045, 16843074, 2130772104, 2130772232, 2130773006, 2130773074, 2130773175,
                    2130773209, 2130774367, 2130774368, 2130774419, 2130774420, 2130774454};
            x34_oz = new int[]{2130772146, 2130772147, 2130772148};
            x34_pa = new int[]{2130772143, 2130772144, 2130772145};
            x34_pb = new int[]{16842754, 16842994, 16843087};
            x34_pc = new int[]{2130772006, 2130772012, 2130772013, 2130772014, 2130772015, 2130772022, 2130772023,
                    2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772034, 2130772043,
                    2130772044, 2130772156, 2130772157, 2130772337, 2130772384, 2130772504, 2130772505, 2130772506,
                    2130772507, 2130772508};
            x34_pd = new int[]{2130772295, 2130772296, 2130772324, 2130772330, 2130772331};
            x34_pe = new int[]{2130773789, 2130774371, 2130774372, 2130774373, 2130774374};
            x34_pf = new int[]{2130772472, 2130772837, 2130773436, 2130774167, 2130774376, 2130774406, 2130774463};
            x34_pg = new int[]{2130772514, 2130772676, 2130774361};
            x34_ph = new int[]{2130772959, 2130773154, 2130773183, 2130773184, 2130773185, 2130773527, 2130773693,
                    2130773694, 2130773695, 2130773696, 2130773855, 2130774195};
            x34_pi = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                    16843108, 16843692, 16844165, 2130772030, 2130772031, 2130772502, 2130772503};
            x34_pj = new int[]{2130773342, 2130773821, 2130773822};
            x34_pk = new int[]{2130772875, 2130773179};
            x34_pl = new int[]{16842906, 16843088, 2130772849, 2130772850, 2130772851, 2130772852, 2130772853,
                    2130772854, 2130772855, 2130772856, 2130772857, 2130773167, 2130773168, 2130773169, 2130773170,
                    2130773312, 2130773313, 2130773404, 2130773405, 2130773406, 2130773418, 2130773419, 2130773422,
                    2130773850, 2130773851, 2130773852, 2130773853, 2130773854};
            x34_pm = new int[]{2130772197, 2130772200, 2130772301, 2130772328, 2130772385, 2130772386, 2130772387,
                    2130772395, 2130773308, 2130773309, 2130773689, 2130774332, 2130774333, 2130774334};
            x34_pn = new int[]{2130772381};
            x34_po = new int[]{16842804, 2130773310, 2130773311};
            x34_pp = new int[]{2130773189, 2130773823};
            x34_pq = new int[]{2130773194, 2130773828};
            x34_pr = new int[]{2130773190, 2130773824};
            x34_ps = new int[]{2130773191, 2130773825};
            x34_pt = new int[]{2130772322, 2130773192, 2130773195, 2130773826, 2130773829};
            x34_pu = new int[]{2130773193, 2130773827};
            x34_pv = new int[]{2130772409, 2130774328};
            x34_pw = new int[]{2130772514, 2130772659};
            x34_px = new int[]{2130772445, 2130772514, 2130773219, 2130774345};
            x34_py = new int[]{16842927, 16843072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772197,
                    2130772514, 2130772880, 2130773099, 2130773100, 2130773151, 2130773152, 2130773726, 2130773727,
                    2130773781, 2130773796, 2130773814, 2130773815, 2130773941, 2130774361, 2130774362, 2130774363,
                    2130774430, 2130774431, 2130774432, 2130774433, 2130774434, 2130774435, 2130774436};
            x34_pz = new int[]{2130772175, 2130772176, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189,
                    2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772198, 2130772199,
                    2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772207, 2130772209, 2130772210,
                    2130772212, 2130772213, 2130772214, 2130774049};
            x34_qa = new int[]{2130774281, 2130774286, 2130774290, 2130774291, 2130774302, 2130774306};
            x34_qb = new int[]{2130773936, 2130773937, 2130773938, 2130773939};
            x34_qc = new int[]{2130772378, 2130772379};
            x34_qd = new int[]{2130772153, 2130772154};
            x34_qe = new int[]{2130774139, 2130774140, 2130774141};
            x34_qf = new int[]{2130773926, 2130773927};
            x34_qg = new int[]{2130772297, 2130772298};
            x34_qh = new int[]{16842752, 16842970, 2130771995, 2130772496, 2130772497};
            x34_qi = new int[]{16842964, 2130772168, 2130772690};
            x34_qj = new int[]{2130773453, 2130773517, 2130773604};
            x34_qk = new int[]{16842948};
            x34_ql = new int[]{2130772315, 2130772316, 2130772317, 2130773510, 2130773511, 2130773512};
            x34_qm = new int[]{16842960, 16842994, 16842995};
            x34_qn = new int[]{2130772141, 2130772479, 2130773790, 2130774182, 2130774353};
            x34_qo = new int[]{2130772149, 2130772151, 2130772152};
            x34_qp = new int[]{2130774214, 2130774215, 2130774216, 2130774217, 2130774218, 2130774219};
            x34_qq = new int[]{2130774486, 2130774487, 2130774488, 2130774489, 2130774490, 2130774491, 2130774492,
                    2130774493, 2130774494, 2130774495, 2130774496, 2130774497, 2130774498, 2130774499, 2130774500,
                    2130774501, 2130774502, 2130774503, 2130774505};
            x34_qr = new int[]{2130776172, 2130779437, 2130782874, 2130784268, 2130789027, 2130799047, 2130805508,
                    2130810262, 2130814148, 2130830387, 2130833757, 2130835798, 2130837361};
            x34_qs = new int[]{2130772103, 2130772155, 2130772640};
            x34_qt = new int[]{2130773787, 2130773792, 2130773803, 2130773805};
            x34_qu = new int[]{2130773506};
            x34_qv = new int[]{2130774522, 2130774523, 2130774524};
            x34_qw = new int[]{2130772763, 2130772766, 2130772768, 2130772769, 2130772770, 2130772771, 2130772772,
                    2130772774, 2130772779, 2130772781, 2130772782, 2130772783, 2130772784, 2130772785, 2130772786,
                    2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792, 2130772793, 2130772796,
                    2130772798, 2130772799, 2130772801, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807,
                    2130772808, 2130772809, 2130772810, 2130772811, 2130772813, 2130772816, 2130772819, 2130772824,
                    2130772827, 2130772830};
            x34_qx = new int[]{2130772794, 2130772832};
            x34_qy = new int[]{2130772762, 2130772765, 2130772773, 2130772776, 2130772777, 2130772778, 2130772795,
                    2130772800, 2130772812, 2130772815, 2130772818, 2130772821, 2130772822, 2130772823, 2130772826,
                    2130772829};
            x34_qz = new int[]{2130772725, 2130772726, 2130772727, 2130772728, 2130772729, 2130772730, 2130772731,
                    2130772732};
            x34_ra = new int[]{2130772873, 2130772874, 2130773398, 2130773843};
            x34_rb = new int[]{2130772901, 2130772902};
            x34_rc = new int[]{2130772903, 2130772904, 2130772905, 2130772906};
            x34_rd = new int[]{2130773120, 2130773121};
            x34_re = new int[]{2130772473, 2130772474, 2130772484, 2130772485, 2130772486};
            x34_rf = new int[]{2130773126, 2130773134, 2130773135, 2130773136, 2130773139, 2130773140, 2130773141};
            x34_rg = new int[]{2130773125, 2130773127, 2130773128, 2130773129, 2130773130, 2130773131, 2130773132,
                    2130773133, 2130773137};
            x34_rh = new int[]{2130773138};
            x34_ri = new int[]{2130773142, 2130773143};
            x34_rj = new int[]{2130774143, 2130774144, 2130774145, 2130774146, 2130774147, 2130774148, 2130774149};
            x34_rk = new int[]{2130772898, 2130773297};
            x34_rl = new int[]{2130773667, 2130773668, 2130773669, 2130773670, 2130773671, 2130773672, 2130773673,
                    2130773674, 2130773675, 2130773676, 2130773677, 2130773678};
            x34_rm = new int[]{2130773679, 2130773680, 2130773681, 2130773682, 2130773683, 2130773684, 2130773685,
                    2130773686, 2130773687, 2130773688};
            x34_rn = new int[]{2130792058};
            x34_ro = new int[]{2130773860, 2130773861, 2130773862, 2130773863, 2130773864, 2130773865, 2130773866};
            x34_rp = new int[]{2130773767, 2130773768, 2130773769, 2130773770, 2130773771, 2130773772, 2130773773};
            x34_rq = new int[]{2130773797, 2130773798, 2130773799, 2130773800, 2130773801, 2130773802};
            x34_rr = new int[]{16843173};
            x34_rs = new int[]{16843173};
            x34_rt = new int[]{2130772441, 2130773951, 2130773952, 2130773953, 2130773954};
            x34_ru = new int[]{2130774172};
            x34_rv = new int[]{2130774238, 2130774239, 2130774240, 2130774241, 2130774242, 2130774243, 2130774244,
                    2130774245, 2130774246, 2130774247, 2130774248, 2130774249, 2130774250, 2130774251, 2130774252,
                    2130774253};
            x34_rw = new int[]{2130772530};
            x34_rx = new int[]{2130772764, 2130772767, 2130772775, 2130772780, 2130772797, 2130772802, 2130772814,
                    2130772817, 2130772820, 2130772825, 2130772828, 2130772831};
            x34_ry = new int[]{2130837427};
            x34_rz = new int[]{2130837382, 2130837404, 2130837435, 2130837456, 2130837494};
            x34_sa = new int[]{2130774461, 2130774462, 2130774486, 2130774487, 2130774488, 2130774489, 2130774490,
                    2130774491, 2130774492, 2130774493, 2130774494, 2130774496, 2130774497, 2130774498, 2130774499,
                    2130774500, 2130774501, 2130774502, 2130774503, 2130774504, 2130774505};
            x34_sb = new int[]{2130772409, 2130772445, 2130772845, 2130773218, 2130773812, 2130773813, 2130774165};
        }
    }
}
