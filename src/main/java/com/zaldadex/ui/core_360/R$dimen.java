/*
 * Maps 383 names, 242 in the cm_dp_ series and 141 in the cm_sp_ series, to public static final
 * int constants. The values form one unbroken run from 2131099737 to 2131100119. When all names
 * are sorted as plain strings, each name holds a value one above the name before it, so the cm_dp_
 * entries take the lower 242 values and the cm_sp_ entries the upper 141. Nothing is computed at
 * run time, and the class holds no state beyond these fixed ints.
 */
package com.zaldadex.ui.core_360;

/**
 * Final and with only a private constructor, so the class can neither be subclassed nor
 * instantiated from outside; its fields are read statically, as in R$dimen.cm_dp_16.
 */
public final class R$dimen {

    /**
     * Replaces the default public constructor; without it the class could be created with new even
     * though it has no instance members.
     */
    private R$dimen() {
    }

    /**
     * Each field is a constant variable under Java rules, so its value is copied into every class
     * that reads it when that class is compiled; changing a number here does not reach callers
     * that are already compiled until they are rebuilt. This first entry holds the smallest value,
     * and any later field equals 2131099737 plus its distance from here: cm_dp_2 sits 61 places
     * later and holds 2131099798.
     */
    public static final int cm_dp_1 = 2131099737;
    /**
     * Order follows characters, not numbers: cm_dp_10 follows cm_dp_1 because a string sorts
     * before any longer string it begins, and cm_dp_100 follows cm_dp_10 for the same reason,
     * ahead of cm_dp_102 and cm_dp_11.
     */
    public static final int cm_dp_10 = 2131099738;
    public static final int cm_dp_100 = 2131099739;
    /**
     * Above 100 the cm_dp_ suffixes step by two through 300, so there is no cm_dp_101 or
     * cm_dp_103, and code that wants an odd suffix above 100 has no field to use.
     */
    public static final int cm_dp_102 = 2131099740;
    public static final int cm_dp_104 = 2131099741;
    public static final int cm_dp_106 = 2131099742;
    public static final int cm_dp_108 = 2131099743;
    /**
     * cm_dp_11 follows cm_dp_108 because at the second digit '0' sorts before '1', and it precedes
     * cm_dp_110 because it is a prefix of that name.
     */
    public static final int cm_dp_11 = 2131099744;
    public static final int cm_dp_110 = 2131099745;
    public static final int cm_dp_112 = 2131099746;
    public static final int cm_dp_114 = 2131099747;
    public static final int cm_dp_116 = 2131099748;
    public static final int cm_dp_118 = 2131099749;
    /**
     * Each two-digit head, such as 12 here, comes first and is followed by its three-digit
     * extensions, 120 through 128. This is why the values climb by one while the numbers in the
     * names jump around.
     */
    public static final int cm_dp_12 = 2131099750;
    public static final int cm_dp_120 = 2131099751;
    public static final int cm_dp_122 = 2131099752;
    public static final int cm_dp_124 = 2131099753;
    public static final int cm_dp_126 = 2131099754;
    public static final int cm_dp_128 = 2131099755;
    public static final int cm_dp_13 = 2131099756;
    public static final int cm_dp_130 = 2131099757;
    public static final int cm_dp_132 = 2131099758;
    public static final int cm_dp_134 = 2131099759;
    public static final int cm_dp_136 = 2131099760;
    public static final int cm_dp_138 = 2131099761;
    public static final int cm_dp_14 = 2131099762;
    public static final int cm_dp_140 = 2131099763;
    public static final int cm_dp_142 = 2131099764;
    public static final int cm_dp_144 = 2131099765;
    public static final int cm_dp_146 = 2131099766;
    public static final int cm_dp_148 = 2131099767;
    public static final int cm_dp_15 = 2131099768;
    public static final int cm_dp_150 = 2131099769;
    public static final int cm_dp_152 = 2131099770;
    public static final int cm_dp_154 = 2131099771;
    public static final int cm_dp_156 = 2131099772;
    public static final int cm_dp_158 = 2131099773;
    /**
     * Any field can be checked against its neighbours: cm_dp_16 at 2131099774 sits directly after
     * cm_dp_158 at 2131099773, and a value out of step would break the single ascending run.
     */
    public static final int cm_dp_16 = 2131099774;
    public static final int cm_dp_160 = 2131099775;
    public static final int cm_dp_162 = 2131099776;
    public static final int cm_dp_164 = 2131099777;
    public static final int cm_dp_166 = 2131099778;
    public static final int cm_dp_168 = 2131099779;
    public static final int cm_dp_17 = 2131099780;
    public static final int cm_dp_170 = 2131099781;
    public static final int cm_dp_172 = 2131099782;
    public static final int cm_dp_174 = 2131099783;
    public static final int cm_dp_176 = 2131099784;
    public static final int cm_dp_178 = 2131099785;
    public static final int cm_dp_18 = 2131099786;
    public static final int cm_dp_180 = 2131099787;
    public static final int cm_dp_182 = 2131099788;
    public static final int cm_dp_184 = 2131099789;
    public static final int cm_dp_186 = 2131099790;
    public static final int cm_dp_188 = 2131099791;
    public static final int cm_dp_19 = 2131099792;
    public static final int cm_dp_190 = 2131099793;
    public static final int cm_dp_192 = 2131099794;
    public static final int cm_dp_194 = 2131099795;
    public static final int cm_dp_196 = 2131099796;
    public static final int cm_dp_198 = 2131099797;
    /**
     * cm_dp_2 lands after cm_dp_198 because '2' sorts after '1', so the whole block of suffixes
     * that begin with 1 ends before any suffix that begins with 2; its value is the 62nd in the
     * run.
     */
    public static final int cm_dp_2 = 2131099798;
    public static final int cm_dp_20 = 2131099799;
    /**
     * cm_dp_200 sits between cm_dp_20 and cm_dp_202. It links the plain run from 1 to 100 with the
     * even run from 102 to 300, and 200 is also the largest suffix in the cm_sp_ series.
     */
    public static final int cm_dp_200 = 2131099800;
    public static final int cm_dp_202 = 2131099801;
    public static final int cm_dp_204 = 2131099802;
    public static final int cm_dp_206 = 2131099803;
    public static final int cm_dp_208 = 2131099804;
    public static final int cm_dp_21 = 2131099805;
    public static final int cm_dp_210 = 2131099806;
    public static final int cm_dp_212 = 2131099807;
    public static final int cm_dp_214 = 2131099808;
    public static final int cm_dp_216 = 2131099809;
    public static final int cm_dp_218 = 2131099810;
    public static final int cm_dp_22 = 2131099811;
    public static final int cm_dp_220 = 2131099812;
    public static final int cm_dp_222 = 2131099813;
    public static final int cm_dp_224 = 2131099814;
    public static final int cm_dp_226 = 2131099815;
    public static final int cm_dp_228 = 2131099816;
    public static final int cm_dp_23 = 2131099817;
    public static final int cm_dp_230 = 2131099818;
    public static final int cm_dp_232 = 2131099819;
    public static final int cm_dp_234 = 2131099820;
    public static final int cm_dp_236 = 2131099821;
    public static final int cm_dp_238 = 2131099822;
    public static final int cm_dp_24 = 2131099823;
    public static final int cm_dp_240 = 2131099824;
    public static final int cm_dp_242 = 2131099825;
    public static final int cm_dp_244 = 2131099826;
    public static final int cm_dp_246 = 2131099827;
    public static final int cm_dp_248 = 2131099828;
    public static final int cm_dp_25 = 2131099829;
    public static final int cm_dp_250 = 2131099830;
    public static final int cm_dp_252 = 2131099831;
    public static final int cm_dp_254 = 2131099832;
    public static final int cm_dp_256 = 2131099833;
    public static final int cm_dp_258 = 2131099834;
    public static final int cm_dp_26 = 2131099835;
    public static final int cm_dp_260 = 2131099836;
    public static final int cm_dp_262 = 2131099837;
    public static final int cm_dp_264 = 2131099838;
    public static final int cm_dp_266 = 2131099839;
    public static final int cm_dp_268 = 2131099840;
    public static final int cm_dp_27 = 2131099841;
    public static final int cm_dp_270 = 2131099842;
    public static final int cm_dp_272 = 2131099843;
    public static final int cm_dp_274 = 2131099844;
    public static final int cm_dp_276 = 2131099845;
    public static final int cm_dp_278 = 2131099846;
    public static final int cm_dp_28 = 2131099847;
    public static final int cm_dp_280 = 2131099848;
    public static final int cm_dp_282 = 2131099849;
    public static final int cm_dp_284 = 2131099850;
    public static final int cm_dp_286 = 2131099851;
    public static final int cm_dp_288 = 2131099852;
    public static final int cm_dp_29 = 2131099853;
    public static final int cm_dp_290 = 2131099854;
    public static final int cm_dp_292 = 2131099855;
    public static final int cm_dp_294 = 2131099856;
    public static final int cm_dp_296 = 2131099857;
    public static final int cm_dp_298 = 2131099858;
    /**
     * cm_dp_3 follows cm_dp_298. In this area cm_dp_300 is the only even three-digit suffix,
     * because the even step stops there.
     */
    public static final int cm_dp_3 = 2131099859;
    public static final int cm_dp_30 = 2131099860;
    /**
     * cm_dp_300 ends the step-of-two run. Above 300 the suffixes go 310, 320 and on through 720 in
     * steps of ten, 42 entries in all, each placed right after the two-digit head it starts with,
     * as cm_dp_310 after cm_dp_31.
     */
    public static final int cm_dp_300 = 2131099861;
    public static final int cm_dp_31 = 2131099862;
    public static final int cm_dp_310 = 2131099863;
    public static final int cm_dp_32 = 2131099864;
    public static final int cm_dp_320 = 2131099865;
    public static final int cm_dp_33 = 2131099866;
    public static final int cm_dp_330 = 2131099867;
    public static final int cm_dp_34 = 2131099868;
    public static final int cm_dp_340 = 2131099869;
    public static final int cm_dp_35 = 2131099870;
    public static final int cm_dp_350 = 2131099871;
    public static final int cm_dp_36 = 2131099872;
    public static final int cm_dp_360 = 2131099873;
    public static final int cm_dp_37 = 2131099874;
    public static final int cm_dp_370 = 2131099875;
    public static final int cm_dp_38 = 2131099876;
    public static final int cm_dp_380 = 2131099877;
    public static final int cm_dp_39 = 2131099878;
    public static final int cm_dp_390 = 2131099879;
    public static final int cm_dp_4 = 2131099880;
    public static final int cm_dp_40 = 2131099881;
    public static final int cm_dp_400 = 2131099882;
    public static final int cm_dp_41 = 2131099883;
    public static final int cm_dp_410 = 2131099884;
    public static final int cm_dp_42 = 2131099885;
    public static final int cm_dp_420 = 2131099886;
    public static final int cm_dp_43 = 2131099887;
    public static final int cm_dp_430 = 2131099888;
    public static final int cm_dp_44 = 2131099889;
    public static final int cm_dp_440 = 2131099890;
    public static final int cm_dp_45 = 2131099891;
    public static final int cm_dp_450 = 2131099892;
    public static final int cm_dp_46 = 2131099893;
    public static final int cm_dp_460 = 2131099894;
    public static final int cm_dp_47 = 2131099895;
    public static final int cm_dp_470 = 2131099896;
    public static final int cm_dp_48 = 2131099897;
    public static final int cm_dp_480 = 2131099898;
    public static final int cm_dp_49 = 2131099899;
    public static final int cm_dp_490 = 2131099900;
    public static final int cm_dp_5 = 2131099901;
    public static final int cm_dp_50 = 2131099902;
    public static final int cm_dp_500 = 2131099903;
    public static final int cm_dp_51 = 2131099904;
    public static final int cm_dp_510 = 2131099905;
    public static final int cm_dp_52 = 2131099906;
    public static final int cm_dp_520 = 2131099907;
    public static final int cm_dp_53 = 2131099908;
    public static final int cm_dp_530 = 2131099909;
    public static final int cm_dp_54 = 2131099910;
    public static final int cm_dp_540 = 2131099911;
    public static final int cm_dp_55 = 2131099912;
    public static final int cm_dp_550 = 2131099913;
    public static final int cm_dp_56 = 2131099914;
    public static final int cm_dp_560 = 2131099915;
    public static final int cm_dp_57 = 2131099916;
    public static final int cm_dp_570 = 2131099917;
    public static final int cm_dp_58 = 2131099918;
    public static final int cm_dp_580 = 2131099919;
    public static final int cm_dp_59 = 2131099920;
    public static final int cm_dp_590 = 2131099921;
    public static final int cm_dp_6 = 2131099922;
    public static final int cm_dp_60 = 2131099923;
    public static final int cm_dp_600 = 2131099924;
    public static final int cm_dp_61 = 2131099925;
    public static final int cm_dp_610 = 2131099926;
    public static final int cm_dp_62 = 2131099927;
    public static final int cm_dp_620 = 2131099928;
    public static final int cm_dp_63 = 2131099929;
    public static final int cm_dp_630 = 2131099930;
    public static final int cm_dp_64 = 2131099931;
    public static final int cm_dp_640 = 2131099932;
    public static final int cm_dp_65 = 2131099933;
    public static final int cm_dp_650 = 2131099934;
    public static final int cm_dp_66 = 2131099935;
    public static final int cm_dp_660 = 2131099936;
    public static final int cm_dp_67 = 2131099937;
    public static final int cm_dp_670 = 2131099938;
    public static final int cm_dp_68 = 2131099939;
    public static final int cm_dp_680 = 2131099940;
    public static final int cm_dp_69 = 2131099941;
    public static final int cm_dp_690 = 2131099942;
    public static final int cm_dp_7 = 2131099943;
    public static final int cm_dp_70 = 2131099944;
    public static final int cm_dp_700 = 2131099945;
    public static final int cm_dp_71 = 2131099946;
    public static final int cm_dp_710 = 2131099947;
    public static final int cm_dp_72 = 2131099948;
    /**
     * cm_dp_720 carries the largest suffix in either series.
     */
    public static final int cm_dp_720 = 2131099949;
    /**
     * cm_dp_73 follows cm_dp_720 with no cm_dp_730 after it, so from here on no three-digit suffix
     * exists, and cm_dp_73 through cm_dp_79 stand side by side.
     */
    public static final int cm_dp_73 = 2131099950;
    public static final int cm_dp_74 = 2131099951;
    public static final int cm_dp_75 = 2131099952;
    public static final int cm_dp_76 = 2131099953;
    public static final int cm_dp_77 = 2131099954;
    public static final int cm_dp_78 = 2131099955;
    public static final int cm_dp_79 = 2131099956;
    /**
     * cm_dp_8 still sits after cm_dp_79 and before cm_dp_80, and cm_dp_9 sits before cm_dp_90 in
     * the same way; a one-digit name always lands just before the two-digit names that start with
     * it.
     */
    public static final int cm_dp_8 = 2131099957;
    public static final int cm_dp_80 = 2131099958;
    public static final int cm_dp_81 = 2131099959;
    public static final int cm_dp_82 = 2131099960;
    public static final int cm_dp_83 = 2131099961;
    public static final int cm_dp_84 = 2131099962;
    public static final int cm_dp_85 = 2131099963;
    public static final int cm_dp_86 = 2131099964;
    public static final int cm_dp_87 = 2131099965;
    public static final int cm_dp_88 = 2131099966;
    public static final int cm_dp_89 = 2131099967;
    public static final int cm_dp_9 = 2131099968;
    public static final int cm_dp_90 = 2131099969;
    public static final int cm_dp_91 = 2131099970;
    public static final int cm_dp_92 = 2131099971;
    public static final int cm_dp_93 = 2131099972;
    public static final int cm_dp_94 = 2131099973;
    public static final int cm_dp_95 = 2131099974;
    public static final int cm_dp_96 = 2131099975;
    public static final int cm_dp_97 = 2131099976;
    public static final int cm_dp_98 = 2131099977;
    /**
     * cm_dp_99 holds 2131099978, the top of the cm_dp_ block; 2131099737 plus 241 gives that
     * value, which shows that all 242 entries fill their range without a gap.
     */
    public static final int cm_dp_99 = 2131099978;
    /**
     * cm_sp_10 takes the next value, 2131099979, because "cm_dp_" sorts before "cm_sp_" at the
     * fourth character, 'd' before 's'. There is no cm_sp_1 through cm_sp_9, so this series begins
     * at 10 and runs in single steps through 100, 91 entries.
     */
    public static final int cm_sp_10 = 2131099979;
    /**
     * After 100 the cm_sp_ suffixes follow the same even step as cm_dp_, 102 through 200, which
     * adds 50 entries; nothing above 200 exists here.
     */
    public static final int cm_sp_100 = 2131099980;
    public static final int cm_sp_102 = 2131099981;
    public static final int cm_sp_104 = 2131099982;
    public static final int cm_sp_106 = 2131099983;
    public static final int cm_sp_108 = 2131099984;
    public static final int cm_sp_11 = 2131099985;
    public static final int cm_sp_110 = 2131099986;
    public static final int cm_sp_112 = 2131099987;
    public static final int cm_sp_114 = 2131099988;
    public static final int cm_sp_116 = 2131099989;
    public static final int cm_sp_118 = 2131099990;
    public static final int cm_sp_12 = 2131099991;
    public static final int cm_sp_120 = 2131099992;
    public static final int cm_sp_122 = 2131099993;
    public static final int cm_sp_124 = 2131099994;
    public static final int cm_sp_126 = 2131099995;
    public static final int cm_sp_128 = 2131099996;
    public static final int cm_sp_13 = 2131099997;
    public static final int cm_sp_130 = 2131099998;
    public static final int cm_sp_132 = 2131099999;
    public static final int cm_sp_134 = 2131100000;
    public static final int cm_sp_136 = 2131100001;
    public static final int cm_sp_138 = 2131100002;
    public static final int cm_sp_14 = 2131100003;
    public static final int cm_sp_140 = 2131100004;
    public static final int cm_sp_142 = 2131100005;
    public static final int cm_sp_144 = 2131100006;
    public static final int cm_sp_146 = 2131100007;
    public static final int cm_sp_148 = 2131100008;
    /**
     * Between 10 and 200 this series repeats the cm_dp_ layout, so any suffix in that range that
     * exists in one series exists in the other. The values still differ: cm_dp_15 is 2131099768
     * and cm_sp_15 is 2131100009, 241 apart.
     */
    public static final int cm_sp_15 = 2131100009;
    public static final int cm_sp_150 = 2131100010;
    public static final int cm_sp_152 = 2131100011;
    public static final int cm_sp_154 = 2131100012;
    public static final int cm_sp_156 = 2131100013;
    public static final int cm_sp_158 = 2131100014;
    public static final int cm_sp_16 = 2131100015;
    public static final int cm_sp_160 = 2131100016;
    public static final int cm_sp_162 = 2131100017;
    public static final int cm_sp_164 = 2131100018;
    public static final int cm_sp_166 = 2131100019;
    public static final int cm_sp_168 = 2131100020;
    public static final int cm_sp_17 = 2131100021;
    public static final int cm_sp_170 = 2131100022;
    public static final int cm_sp_172 = 2131100023;
    public static final int cm_sp_174 = 2131100024;
    public static final int cm_sp_176 = 2131100025;
    public static final int cm_sp_178 = 2131100026;
    public static final int cm_sp_18 = 2131100027;
    public static final int cm_sp_180 = 2131100028;
    public static final int cm_sp_182 = 2131100029;
    public static final int cm_sp_184 = 2131100030;
    public static final int cm_sp_186 = 2131100031;
    public static final int cm_sp_188 = 2131100032;
    public static final int cm_sp_19 = 2131100033;
    public static final int cm_sp_190 = 2131100034;
    public static final int cm_sp_192 = 2131100035;
    public static final int cm_sp_194 = 2131100036;
    public static final int cm_sp_196 = 2131100037;
    public static final int cm_sp_198 = 2131100038;
    public static final int cm_sp_20 = 2131100039;
    public static final int cm_sp_200 = 2131100040;
    /**
     * After cm_sp_200 no three-digit cm_sp_ suffix exists, so from cm_sp_21 at 2131100041 to
     * cm_sp_99 the names run in numeric order, 79 entries: 2131100041 plus 78 reaches 2131100119.
     */
    public static final int cm_sp_21 = 2131100041;
    public static final int cm_sp_22 = 2131100042;
    public static final int cm_sp_23 = 2131100043;
    public static final int cm_sp_24 = 2131100044;
    public static final int cm_sp_25 = 2131100045;
    public static final int cm_sp_26 = 2131100046;
    public static final int cm_sp_27 = 2131100047;
    public static final int cm_sp_28 = 2131100048;
    public static final int cm_sp_29 = 2131100049;
    public static final int cm_sp_30 = 2131100050;
    public static final int cm_sp_31 = 2131100051;
    public static final int cm_sp_32 = 2131100052;
    public static final int cm_sp_33 = 2131100053;
    public static final int cm_sp_34 = 2131100054;
    public static final int cm_sp_35 = 2131100055;
    public static final int cm_sp_36 = 2131100056;
    public static final int cm_sp_37 = 2131100057;
    public static final int cm_sp_38 = 2131100058;
    public static final int cm_sp_39 = 2131100059;
    public static final int cm_sp_40 = 2131100060;
    public static final int cm_sp_41 = 2131100061;
    public static final int cm_sp_42 = 2131100062;
    public static final int cm_sp_43 = 2131100063;
    public static final int cm_sp_44 = 2131100064;
    public static final int cm_sp_45 = 2131100065;
    public static final int cm_sp_46 = 2131100066;
    public static final int cm_sp_47 = 2131100067;
    public static final int cm_sp_48 = 2131100068;
    public static final int cm_sp_49 = 2131100069;
    /**
     * Names that differ only in series, such as cm_dp_50 and cm_sp_50, are separate constants;
     * putting one in place of the other still compiles without any error, because both are plain
     * ints.
     */
    public static final int cm_sp_50 = 2131100070;
    public static final int cm_sp_51 = 2131100071;
    public static final int cm_sp_52 = 2131100072;
    public static final int cm_sp_53 = 2131100073;
    public static final int cm_sp_54 = 2131100074;
    public static final int cm_sp_55 = 2131100075;
    public static final int cm_sp_56 = 2131100076;
    public static final int cm_sp_57 = 2131100077;
    public static final int cm_sp_58 = 2131100078;
    public static final int cm_sp_59 = 2131100079;
    public static final int cm_sp_60 = 2131100080;
    public static final int cm_sp_61 = 2131100081;
    public static final int cm_sp_62 = 2131100082;
    public static final int cm_sp_63 = 2131100083;
    public static final int cm_sp_64 = 2131100084;
    public static final int cm_sp_65 = 2131100085;
    public static final int cm_sp_66 = 2131100086;
    public static final int cm_sp_67 = 2131100087;
    public static final int cm_sp_68 = 2131100088;
    public static final int cm_sp_69 = 2131100089;
    public static final int cm_sp_70 = 2131100090;
    public static final int cm_sp_71 = 2131100091;
    public static final int cm_sp_72 = 2131100092;
    public static final int cm_sp_73 = 2131100093;
    public static final int cm_sp_74 = 2131100094;
    public static final int cm_sp_75 = 2131100095;
    public static final int cm_sp_76 = 2131100096;
    public static final int cm_sp_77 = 2131100097;
    public static final int cm_sp_78 = 2131100098;
    public static final int cm_sp_79 = 2131100099;
    public static final int cm_sp_80 = 2131100100;
    public static final int cm_sp_81 = 2131100101;
    public static final int cm_sp_82 = 2131100102;
    public static final int cm_sp_83 = 2131100103;
    public static final int cm_sp_84 = 2131100104;
    public static final int cm_sp_85 = 2131100105;
    public static final int cm_sp_86 = 2131100106;
    public static final int cm_sp_87 = 2131100107;
    public static final int cm_sp_88 = 2131100108;
    public static final int cm_sp_89 = 2131100109;
    public static final int cm_sp_90 = 2131100110;
    public static final int cm_sp_91 = 2131100111;
    public static final int cm_sp_92 = 2131100112;
    public static final int cm_sp_93 = 2131100113;
    public static final int cm_sp_94 = 2131100114;
    public static final int cm_sp_95 = 2131100115;
    public static final int cm_sp_96 = 2131100116;
    public static final int cm_sp_97 = 2131100117;
    public static final int cm_sp_98 = 2131100118;
    /**
     * Last field of the run: 2131100119 minus 2131099737, plus one, gives 383, the number of
     * fields in the class. Adding a field by hand between two existing ones cannot keep the run
     * unbroken without renumbering every field after it.
     */
    public static final int cm_sp_99 = 2131100119;
}
