package com.aldetra.lib;

public final class R
{
	public static final class anim
	{
		public static final int fade_in = 2130968576;
		public static final int fade_out = 2130968577;
		public static final int progressbar_loading = 2130968578;

		public anim()
		{
		}
	}

	public static final class attr
	{
		public static final int border_color = 2130771969;
		public static final int border_width = 2130771968;

		public static final int click_remove_id = 2130771986;
		public static final int collapsed_height = 2130771970;
		public static final int drag_enabled = 2130771980;
		public static final int drag_handle_id = 2130771984;
		public static final int drag_scroll_start = 2130771971;
		public static final int drag_start_mode = 2130771983;
		public static final int drop_animation_duration = 2130771979;
		public static final int fling_handle_id = 2130771985;
		public static final int float_alpha = 2130771976;
		public static final int float_background_color = 2130771973;
		public static final int max_drag_scroll_speed = 2130771972;
		public static final int remove_animation_duration = 2130771978;
		public static final int remove_enabled = 2130771982;
		public static final int remove_mode = 2130771974;
		public static final int slide_shuffle_speed = 2130771977;
		public static final int sort_enabled = 2130771981;
		public static final int track_drag_sort = 2130771975;
		public static final int use_default_controller = 2130771987;

		public attr()
		{
		}
	}

	public static final class color
	{
		public static final int bg_color = 2131099655;
		public static final int bg_line = 2131099654;
		public static final int btn_press_color = 2131099652;
		public static final int btn_unpress_color = 2131099653;
		public static final int contents_text = 2131099656;
		public static final int dialog_bg = 2131099651;
		public static final int divider_color = 2131099649;
		public static final int encode_view = 2131099657;
		public static final int grgray = 2131099681;
		public static final int header = 2131099680;
		public static final int help_button_view = 2131099658;
		public static final int help_view = 2131099659;
		public static final int msg_color = 2131099650;
		public static final int possible_result_points = 2131099660;
		public static final int result_image_border = 2131099661;
		public static final int result_minor_text = 2131099662;
		public static final int result_points = 2131099663;
		public static final int result_text = 2131099664;
		public static final int result_view = 2131099665;
		public static final int sbc_header_text = 2131099666;
		public static final int sbc_header_view = 2131099667;
		public static final int sbc_layout_view = 2131099669;
		public static final int sbc_list_item = 2131099668;
		public static final int sbc_page_number_text = 2131099670;
		public static final int sbc_snippet_text = 2131099671;
		public static final int share_text = 2131099672;
		public static final int share_view = 2131099673;
		public static final int status_text = 2131099675;
		public static final int status_view = 2131099674;
		public static final int text_color = 2131099648;
		public static final int transparent = 2131099676;
		public static final int viewfinder_frame = 2131099677;
		public static final int viewfinder_laser = 2131099678;
		public static final int viewfinder_mask = 2131099679;

		public color()
		{
		}
	}

	public static final class dimen
	{
		public static final int activity_horizontal_margin = 2131165685;
		public static final int h1 = 2131165686;
		public static final int h10 = 2131165695;
		public static final int h100 = 2131165765;
		public static final int h11 = 2131165696;
		public static final int h12 = 2131165697;
		public static final int h13 = 2131165698;
		public static final int h14 = 2131165699;
		public static final int h15 = 2131165700;
		public static final int h16 = 2131165701;
		public static final int h17 = 2131165702;
		public static final int h18 = 2131165703;
		public static final int h19 = 2131165704;
		public static final int h2 = 2131165687;
		public static final int h20 = 2131165705;
		public static final int h21 = 2131165706;
		public static final int h22 = 2131165707;
		public static final int h23 = 2131165708;
		public static final int h24 = 2131165709;
		public static final int h25 = 2131165710;
		public static final int h26 = 2131165711;
		public static final int h27 = 2131165712;
		public static final int h28 = 2131165713;
		public static final int h29 = 2131165714;
		public static final int h3 = 2131165688;
		public static final int h30 = 2131165715;
		public static final int h4 = 2131165689;
		public static final int h41 = 2131165716;
		public static final int h42 = 2131165717;
		public static final int h43 = 2131165718;
		public static final int h44 = 2131165719;
		public static final int h45 = 2131165720;
		public static final int h46 = 2131165721;
		public static final int h47 = 2131165722;
		public static final int h48 = 2131165723;
		public static final int h49 = 2131165724;
		public static final int h5 = 2131165690;
		public static final int h50 = 2131165725;
		public static final int h6 = 2131165691;
		public static final int h61 = 2131165726;
		public static final int h62 = 2131165727;
		public static final int h63 = 2131165728;
		public static final int h64 = 2131165729;
		public static final int h65 = 2131165730;
		public static final int h66 = 2131165731;
		public static final int h67 = 2131165732;
		public static final int h68 = 2131165733;
		public static final int h69 = 2131165734;
		public static final int h7 = 2131165692;
		public static final int h70 = 2131165735;
		public static final int h71 = 2131165736;
		public static final int h72 = 2131165737;
		public static final int h73 = 2131165738;
		public static final int h74 = 2131165739;
		public static final int h75 = 2131165740;
		public static final int h76 = 2131165741;
		public static final int h77 = 2131165742;
		public static final int h78 = 2131165743;
		public static final int h79 = 2131165744;
		public static final int h8 = 2131165693;
		public static final int h80 = 2131165745;
		public static final int h81 = 2131165746;
		public static final int h82 = 2131165747;
		public static final int h83 = 2131165748;
		public static final int h84 = 2131165749;
		public static final int h85 = 2131165750;
		public static final int h86 = 2131165751;
		public static final int h87 = 2131165752;
		public static final int h88 = 2131165753;
		public static final int h89 = 2131165754;
		public static final int h9 = 2131165694;
		public static final int h90 = 2131165755;
		public static final int h91 = 2131165756;
		public static final int h92 = 2131165757;
		public static final int h93 = 2131165758;
		public static final int h94 = 2131165759;
		public static final int h95 = 2131165760;
		public static final int h96 = 2131165761;
		public static final int h97 = 2131165762;
		public static final int h98 = 2131165763;
		public static final int h99 = 2131165764;
		public static final int kaka_0_dip = 2131165184;
		public static final int kaka_100_dip = 2131165284;
		public static final int kaka_101_dip = 2131165285;
		public static final int kaka_102_dip = 2131165286;
		public static final int kaka_103_dip = 2131165287;
		public static final int kaka_104_dip = 2131165288;
		public static final int kaka_105_dip = 2131165289;
		public static final int kaka_106_dip = 2131165290;
		public static final int kaka_107_dip = 2131165291;
		public static final int kaka_108_dip = 2131165292;
		public static final int kaka_109_dip = 2131165293;
		public static final int kaka_10_dip = 2131165194;
		public static final int kaka_110_dip = 2131165294;
		public static final int kaka_111_dip = 2131165295;
		public static final int kaka_112_dip = 2131165296;
		public static final int kaka_113_dip = 2131165297;
		public static final int kaka_114_dip = 2131165298;
		public static final int kaka_115_dip = 2131165299;
		public static final int kaka_116_dip = 2131165300;
		public static final int kaka_117_dip = 2131165301;
		public static final int kaka_118_dip = 2131165302;
		public static final int kaka_119_dip = 2131165303;
		public static final int kaka_11_dip = 2131165195;
		public static final int kaka_120_dip = 2131165304;
		public static final int kaka_121_dip = 2131165305;
		public static final int kaka_122_dip = 2131165306;
		public static final int kaka_123_dip = 2131165307;
		public static final int kaka_124_dip = 2131165308;
		public static final int kaka_125_dip = 2131165309;
		public static final int kaka_126_dip = 2131165310;
		public static final int kaka_127_dip = 2131165311;
		public static final int kaka_128_dip = 2131165312;
		public static final int kaka_129_dip = 2131165313;
		public static final int kaka_12_dip = 2131165196;
		public static final int kaka_130_dip = 2131165314;
		public static final int kaka_131_dip = 2131165315;
		public static final int kaka_132_dip = 2131165316;
		public static final int kaka_133_dip = 2131165317;
		public static final int kaka_134_dip = 2131165318;
		public static final int kaka_135_dip = 2131165319;
		public static final int kaka_136_dip = 2131165320;
		public static final int kaka_137_dip = 2131165321;
		public static final int kaka_138_dip = 2131165322;
		public static final int kaka_139_dip = 2131165323;
		public static final int kaka_13_dip = 2131165197;
		public static final int kaka_140_dip = 2131165324;
		public static final int kaka_141_dip = 2131165325;
		public static final int kaka_142_dip = 2131165326;
		public static final int kaka_143_dip = 2131165327;
		public static final int kaka_144_dip = 2131165328;
		public static final int kaka_145_dip = 2131165329;
		public static final int kaka_146_dip = 2131165330;
		public static final int kaka_147_dip = 2131165331;
		public static final int kaka_148_dip = 2131165332;
		public static final int kaka_149_dip = 2131165333;
		public static final int kaka_14_dip = 2131165198;
		public static final int kaka_150_dip = 2131165334;
		public static final int kaka_151_dip = 2131165335;
		public static final int kaka_152_dip = 2131165336;
		public static final int kaka_153_dip = 2131165337;
		public static final int kaka_154_dip = 2131165338;
		public static final int kaka_155_dip = 2131165339;
		public static final int kaka_156_dip = 2131165340;
		public static final int kaka_157_dip = 2131165341;
		public static final int kaka_158_dip = 2131165342;
		public static final int kaka_159_dip = 2131165343;
		public static final int kaka_15_dip = 2131165199;
		public static final int kaka_160_dip = 2131165344;
		public static final int kaka_161_dip = 2131165345;
		public static final int kaka_162_dip = 2131165346;
		public static final int kaka_163_dip = 2131165347;
		public static final int kaka_164_dip = 2131165348;
		public static final int kaka_165_dip = 2131165349;
		public static final int kaka_166_dip = 2131165350;
		public static final int kaka_167_dip = 2131165351;
		public static final int kaka_168_dip = 2131165352;
		public static final int kaka_169_dip = 2131165353;
		public static final int kaka_16_dip = 2131165200;
		public static final int kaka_170_dip = 2131165354;
		public static final int kaka_171_dip = 2131165355;
		public static final int kaka_172_dip = 2131165356;
		public static final int kaka_173_dip = 2131165357;
		public static final int kaka_174_dip = 2131165358;
		public static final int kaka_175_dip = 2131165359;
		public static final int kaka_176_dip = 2131165360;
		public static final int kaka_177_dip = 2131165361;
		public static final int kaka_178_dip = 2131165362;
		public static final int kaka_179_dip = 2131165363;
		public static final int kaka_17_dip = 2131165201;
		public static final int kaka_180_dip = 2131165364;
		public static final int kaka_181_dip = 2131165365;
		public static final int kaka_182_dip = 2131165366;
		public static final int kaka_183_dip = 2131165367;
		public static final int kaka_184_dip = 2131165368;
		public static final int kaka_185_dip = 2131165369;
		public static final int kaka_186_dip = 2131165370;
		public static final int kaka_187_dip = 2131165371;
		public static final int kaka_188_dip = 2131165372;
		public static final int kaka_189_dip = 2131165373;
		public static final int kaka_18_dip = 2131165202;
		public static final int kaka_190_dip = 2131165374;
		public static final int kaka_191_dip = 2131165375;
		public static final int kaka_192_dip = 2131165376;
		public static final int kaka_193_dip = 2131165377;
		public static final int kaka_194_dip = 2131165378;
		public static final int kaka_195_dip = 2131165379;
		public static final int kaka_196_dip = 2131165380;
		public static final int kaka_197_dip = 2131165381;
		public static final int kaka_198_dip = 2131165382;
		public static final int kaka_199_dip = 2131165383;
		public static final int kaka_19_dip = 2131165203;
		public static final int kaka_1_dip = 2131165185;
		public static final int kaka_200_dip = 2131165384;
		public static final int kaka_201_dip = 2131165385;
		public static final int kaka_202_dip = 2131165386;
		public static final int kaka_203_dip = 2131165387;
		public static final int kaka_204_dip = 2131165388;
		public static final int kaka_205_dip = 2131165389;
		public static final int kaka_206_dip = 2131165390;
		public static final int kaka_207_dip = 2131165391;
		public static final int kaka_208_dip = 2131165392;
		public static final int kaka_209_dip = 2131165393;
		public static final int kaka_20_dip = 2131165204;
		public static final int kaka_210_dip = 2131165394;
		public static final int kaka_211_dip = 2131165395;
		public static final int kaka_212_dip = 2131165396;
		public static final int kaka_213_dip = 2131165397;
		public static final int kaka_214_dip = 2131165398;
		public static final int kaka_215_dip = 2131165399;
		public static final int kaka_216_dip = 2131165400;
		public static final int kaka_217_dip = 2131165401;
		public static final int kaka_218_dip = 2131165402;
		public static final int kaka_219_dip = 2131165403;
		public static final int kaka_21_dip = 2131165205;
		public static final int kaka_220_dip = 2131165404;
		public static final int kaka_221_dip = 2131165405;
		public static final int kaka_222_dip = 2131165406;
		public static final int kaka_223_dip = 2131165407;
		public static final int kaka_224_dip = 2131165408;
		public static final int kaka_225_dip = 2131165409;
		public static final int kaka_226_dip = 2131165410;
		public static final int kaka_227_dip = 2131165411;
		public static final int kaka_228_dip = 2131165412;
		public static final int kaka_229_dip = 2131165413;
		public static final int kaka_22_dip = 2131165206;
		public static final int kaka_230_dip = 2131165414;
		public static final int kaka_231_dip = 2131165415;
		public static final int kaka_232_dip = 2131165416;
		public static final int kaka_233_dip = 2131165417;
		public static final int kaka_234_dip = 2131165418;
		public static final int kaka_235_dip = 2131165419;
		public static final int kaka_236_dip = 2131165420;
		public static final int kaka_237_dip = 2131165421;
		public static final int kaka_238_dip = 2131165422;
		public static final int kaka_239_dip = 2131165423;
		public static final int kaka_23_dip = 2131165207;
		public static final int kaka_240_dip = 2131165424;
		public static final int kaka_241_dip = 2131165425;
		public static final int kaka_242_dip = 2131165426;
		public static final int kaka_243_dip = 2131165427;
		public static final int kaka_244_dip = 2131165428;
		public static final int kaka_245_dip = 2131165429;
		public static final int kaka_246_dip = 2131165430;
		public static final int kaka_247_dip = 2131165431;
		public static final int kaka_248_dip = 2131165432;
		public static final int kaka_249_dip = 2131165433;
		public static final int kaka_24_dip = 2131165208;
		public static final int kaka_250_dip = 2131165434;
		public static final int kaka_251_dip = 2131165435;
		public static final int kaka_252_dip = 2131165436;
		public static final int kaka_253_dip = 2131165437;
		public static final int kaka_254_dip = 2131165438;
		public static final int kaka_255_dip = 2131165439;
		public static final int kaka_256_dip = 2131165440;
		public static final int kaka_257_dip = 2131165441;
		public static final int kaka_258_dip = 2131165442;
		public static final int kaka_259_dip = 2131165443;
		public static final int kaka_25_dip = 2131165209;
		public static final int kaka_260_dip = 2131165444;
		public static final int kaka_261_dip = 2131165445;
		public static final int kaka_262_dip = 2131165446;
		public static final int kaka_263_dip = 2131165447;
		public static final int kaka_264_dip = 2131165448;
		public static final int kaka_265_dip = 2131165449;
		public static final int kaka_266_dip = 2131165450;
		public static final int kaka_267_dip = 2131165451;
		public static final int kaka_268_dip = 2131165452;
		public static final int kaka_269_dip = 2131165453;
		public static final int kaka_26_dip = 2131165210;
		public static final int kaka_270_dip = 2131165454;
		public static final int kaka_271_dip = 2131165455;
		public static final int kaka_272_dip = 2131165456;
		public static final int kaka_273_dip = 2131165457;
		public static final int kaka_274_dip = 2131165458;
		public static final int kaka_275_dip = 2131165459;
		public static final int kaka_276_dip = 2131165460;
		public static final int kaka_277_dip = 2131165461;
		public static final int kaka_278_dip = 2131165462;
		public static final int kaka_279_dip = 2131165463;
		public static final int kaka_27_dip = 2131165211;
		public static final int kaka_280_dip = 2131165464;
		public static final int kaka_281_dip = 2131165465;
		public static final int kaka_282_dip = 2131165466;
		public static final int kaka_283_dip = 2131165467;
		public static final int kaka_284_dip = 2131165468;
		public static final int kaka_285_dip = 2131165469;
		public static final int kaka_286_dip = 2131165470;
		public static final int kaka_287_dip = 2131165471;
		public static final int kaka_288_dip = 2131165472;
		public static final int kaka_289_dip = 2131165473;
		public static final int kaka_28_dip = 2131165212;
		public static final int kaka_290_dip = 2131165474;
		public static final int kaka_291_dip = 2131165475;
		public static final int kaka_292_dip = 2131165476;
		public static final int kaka_293_dip = 2131165477;
		public static final int kaka_294_dip = 2131165478;
		public static final int kaka_295_dip = 2131165479;
		public static final int kaka_296_dip = 2131165480;
		public static final int kaka_297_dip = 2131165481;
		public static final int kaka_298_dip = 2131165482;
		public static final int kaka_299_dip = 2131165483;
		public static final int kaka_29_dip = 2131165213;
		public static final int kaka_2_dip = 2131165186;
		public static final int kaka_300_dip = 2131165484;
		public static final int kaka_301_dip = 2131165485;
		public static final int kaka_302_dip = 2131165486;
		public static final int kaka_303_dip = 2131165487;
		public static final int kaka_304_dip = 2131165488;
		public static final int kaka_305_dip = 2131165489;
		public static final int kaka_306_dip = 2131165490;
		public static final int kaka_307_dip = 2131165491;
		public static final int kaka_308_dip = 2131165492;
		public static final int kaka_309_dip = 2131165493;
		public static final int kaka_30_dip = 2131165214;
		public static final int kaka_310_dip = 2131165494;
		public static final int kaka_311_dip = 2131165495;
		public static final int kaka_312_dip = 2131165496;
		public static final int kaka_313_dip = 2131165497;
		public static final int kaka_314_dip = 2131165498;
		public static final int kaka_315_dip = 2131165499;
		public static final int kaka_316_dip = 2131165500;
		public static final int kaka_317_dip = 2131165501;
		public static final int kaka_318_dip = 2131165502;
		public static final int kaka_319_dip = 2131165503;
		public static final int kaka_31_dip = 2131165215;
		public static final int kaka_320_dip = 2131165504;
		public static final int kaka_321_dip = 2131165505;
		public static final int kaka_322_dip = 2131165506;
		public static final int kaka_323_dip = 2131165507;
		public static final int kaka_324_dip = 2131165508;
		public static final int kaka_325_dip = 2131165509;
		public static final int kaka_326_dip = 2131165510;
		public static final int kaka_327_dip = 2131165511;
		public static final int kaka_328_dip = 2131165512;
		public static final int kaka_329_dip = 2131165513;
		public static final int kaka_32_dip = 2131165216;
		public static final int kaka_330_dip = 2131165514;
		public static final int kaka_331_dip = 2131165515;
		public static final int kaka_332_dip = 2131165516;
		public static final int kaka_333_dip = 2131165517;
		public static final int kaka_334_dip = 2131165518;
		public static final int kaka_335_dip = 2131165519;
		public static final int kaka_336_dip = 2131165520;
		public static final int kaka_337_dip = 2131165521;
		public static final int kaka_338_dip = 2131165522;
		public static final int kaka_339_dip = 2131165523;
		public static final int kaka_33_dip = 2131165217;
		public static final int kaka_340_dip = 2131165524;
		public static final int kaka_341_dip = 2131165525;
		public static final int kaka_342_dip = 2131165526;
		public static final int kaka_343_dip = 2131165527;
		public static final int kaka_344_dip = 2131165528;
		public static final int kaka_345_dip = 2131165529;
		public static final int kaka_346_dip = 2131165530;
		public static final int kaka_347_dip = 2131165531;
		public static final int kaka_348_dip = 2131165532;
		public static final int kaka_349_dip = 2131165533;
		public static final int kaka_34_dip = 2131165218;
		public static final int kaka_350_dip = 2131165534;
		public static final int kaka_351_dip = 2131165535;
		public static final int kaka_352_dip = 2131165536;
		public static final int kaka_353_dip = 2131165537;
		public static final int kaka_354_dip = 2131165538;
		public static final int kaka_355_dip = 2131165539;
		public static final int kaka_356_dip = 2131165540;
		public static final int kaka_357_dip = 2131165541;
		public static final int kaka_358_dip = 2131165542;
		public static final int kaka_359_dip = 2131165543;
		public static final int kaka_35_dip = 2131165219;
		public static final int kaka_360_dip = 2131165544;
		public static final int kaka_361_dip = 2131165545;
		public static final int kaka_362_dip = 2131165546;
		public static final int kaka_363_dip = 2131165547;
		public static final int kaka_364_dip = 2131165548;
		public static final int kaka_365_dip = 2131165549;
		public static final int kaka_366_dip = 2131165550;
		public static final int kaka_367_dip = 2131165551;
		public static final int kaka_368_dip = 2131165552;
		public static final int kaka_369_dip = 2131165553;
		public static final int kaka_36_dip = 2131165220;
		public static final int kaka_370_dip = 2131165554;
		public static final int kaka_371_dip = 2131165555;
		public static final int kaka_372_dip = 2131165556;
		public static final int kaka_373_dip = 2131165557;
		public static final int kaka_374_dip = 2131165558;
		public static final int kaka_375_dip = 2131165559;
		public static final int kaka_376_dip = 2131165560;
		public static final int kaka_377_dip = 2131165561;
		public static final int kaka_378_dip = 2131165562;
		public static final int kaka_379_dip = 2131165563;
		public static final int kaka_37_dip = 2131165221;
		public static final int kaka_380_dip = 2131165564;
		public static final int kaka_381_dip = 2131165565;
		public static final int kaka_382_dip = 2131165566;
		public static final int kaka_383_dip = 2131165567;
		public static final int kaka_384_dip = 2131165568;
		public static final int kaka_385_dip = 2131165569;
		public static final int kaka_386_dip = 2131165570;
		public static final int kaka_387_dip = 2131165571;
		public static final int kaka_388_dip = 2131165572;
		public static final int kaka_389_dip = 2131165573;
		public static final int kaka_38_dip = 2131165222;
		public static final int kaka_390_dip = 2131165574;
		public static final int kaka_391_dip = 2131165575;
		public static final int kaka_392_dip = 2131165576;
		public static final int kaka_393_dip = 2131165577;
		public static final int kaka_394_dip = 2131165578;
		public static final int kaka_395_dip = 2131165579;
		public static final int kaka_396_dip = 2131165580;
		public static final int kaka_397_dip = 2131165581;
		public static final int kaka_398_dip = 2131165582;
		public static final int kaka_399_dip = 2131165583;
		public static final int kaka_39_dip = 2131165223;
		public static final int kaka_3_dip = 2131165187;
		public static final int kaka_400_dip = 2131165584;
		public static final int kaka_401_dip = 2131165585;
		public static final int kaka_402_dip = 2131165586;
		public static final int kaka_403_dip = 2131165587;
		public static final int kaka_404_dip = 2131165588;
		public static final int kaka_405_dip = 2131165589;
		public static final int kaka_406_dip = 2131165590;
		public static final int kaka_407_dip = 2131165591;
		public static final int kaka_408_dip = 2131165592;
		public static final int kaka_409_dip = 2131165593;
		public static final int kaka_40_dip = 2131165224;
		public static final int kaka_410_dip = 2131165594;
		public static final int kaka_411_dip = 2131165595;
		public static final int kaka_412_dip = 2131165596;
		public static final int kaka_413_dip = 2131165597;
		public static final int kaka_414_dip = 2131165598;
		public static final int kaka_415_dip = 2131165599;
		public static final int kaka_416_dip = 2131165600;
		public static final int kaka_417_dip = 2131165601;
		public static final int kaka_418_dip = 2131165602;
		public static final int kaka_419_dip = 2131165603;
		public static final int kaka_41_dip = 2131165225;
		public static final int kaka_420_dip = 2131165604;
		public static final int kaka_421_dip = 2131165605;
		public static final int kaka_422_dip = 2131165606;
		public static final int kaka_423_dip = 2131165607;
		public static final int kaka_424_dip = 2131165608;
		public static final int kaka_425_dip = 2131165609;
		public static final int kaka_426_dip = 2131165610;
		public static final int kaka_427_dip = 2131165611;
		public static final int kaka_428_dip = 2131165612;
		public static final int kaka_429_dip = 2131165613;
		public static final int kaka_42_dip = 2131165226;
		public static final int kaka_430_dip = 2131165614;
		public static final int kaka_431_dip = 2131165615;
		public static final int kaka_432_dip = 2131165616;
		public static final int kaka_433_dip = 2131165617;
		public static final int kaka_434_dip = 2131165618;
		public static final int kaka_435_dip = 2131165619;
		public static final int kaka_436_dip = 2131165620;
		public static final int kaka_437_dip = 2131165621;
		public static final int kaka_438_dip = 2131165622;
		public static final int kaka_439_dip = 2131165623;
		public static final int kaka_43_dip = 2131165227;
		public static final int kaka_440_dip = 2131165624;
		public static final int kaka_441_dip = 2131165625;
		public static final int kaka_442_dip = 2131165626;
		public static final int kaka_443_dip = 2131165627;
		public static final int kaka_444_dip = 2131165628;
		public static final int kaka_445_dip = 2131165629;
		public static final int kaka_446_dip = 2131165630;
		public static final int kaka_447_dip = 2131165631;
		public static final int kaka_448_dip = 2131165632;
		public static final int kaka_449_dip = 2131165633;
		public static final int kaka_44_dip = 2131165228;
		public static final int kaka_450_dip = 2131165634;
		public static final int kaka_451_dip = 2131165635;
		public static final int kaka_452_dip = 2131165636;
		public static final int kaka_453_dip = 2131165637;
		public static final int kaka_454_dip = 2131165638;
		public static final int kaka_455_dip = 2131165639;
		public static final int kaka_456_dip = 2131165640;
		public static final int kaka_457_dip = 2131165641;
		public static final int kaka_458_dip = 2131165642;
		public static final int kaka_459_dip = 2131165643;
		public static final int kaka_45_dip = 2131165229;
		public static final int kaka_460_dip = 2131165644;
		public static final int kaka_461_dip = 2131165645;
		public static final int kaka_462_dip = 2131165646;
		public static final int kaka_463_dip = 2131165647;
		public static final int kaka_464_dip = 2131165648;
		public static final int kaka_465_dip = 2131165649;
		public static final int kaka_466_dip = 2131165650;
		public static final int kaka_467_dip = 2131165651;
		public static final int kaka_468_dip = 2131165652;
		public static final int kaka_469_dip = 2131165653;
		public static final int kaka_46_dip = 2131165230;
		public static final int kaka_470_dip = 2131165654;
		public static final int kaka_471_dip = 2131165655;
		public static final int kaka_472_dip = 2131165656;
		public static final int kaka_473_dip = 2131165657;
		public static final int kaka_474_dip = 2131165658;
		public static final int kaka_475_dip = 2131165659;
		public static final int kaka_476_dip = 2131165660;
		public static final int kaka_477_dip = 2131165661;
		public static final int kaka_478_dip = 2131165662;
		public static final int kaka_479_dip = 2131165663;
		public static final int kaka_47_dip = 2131165231;
		public static final int kaka_480_dip = 2131165664;
		public static final int kaka_481_dip = 2131165665;
		public static final int kaka_482_dip = 2131165666;
		public static final int kaka_483_dip = 2131165667;
		public static final int kaka_484_dip = 2131165668;
		public static final int kaka_485_dip = 2131165669;
		public static final int kaka_486_dip = 2131165670;
		public static final int kaka_487_dip = 2131165671;
		public static final int kaka_488_dip = 2131165672;
		public static final int kaka_489_dip = 2131165673;
		public static final int kaka_48_dip = 2131165232;
		public static final int kaka_490_dip = 2131165674;
		public static final int kaka_491_dip = 2131165675;
		public static final int kaka_492_dip = 2131165676;
		public static final int kaka_493_dip = 2131165677;
		public static final int kaka_494_dip = 2131165678;
		public static final int kaka_495_dip = 2131165679;
		public static final int kaka_496_dip = 2131165680;
		public static final int kaka_497_dip = 2131165681;
		public static final int kaka_498_dip = 2131165682;
		public static final int kaka_499_dip = 2131165683;
		public static final int kaka_49_dip = 2131165233;
		public static final int kaka_4_dip = 2131165188;
		public static final int kaka_500_dip = 2131165684;
		public static final int kaka_50_dip = 2131165234;
		public static final int kaka_51_dip = 2131165235;
		public static final int kaka_52_dip = 2131165236;
		public static final int kaka_53_dip = 2131165237;
		public static final int kaka_54_dip = 2131165238;
		public static final int kaka_55_dip = 2131165239;
		public static final int kaka_56_dip = 2131165240;
		public static final int kaka_57_dip = 2131165241;
		public static final int kaka_58_dip = 2131165242;
		public static final int kaka_59_dip = 2131165243;
		public static final int kaka_5_dip = 2131165189;
		public static final int kaka_60_dip = 2131165244;
		public static final int kaka_61_dip = 2131165245;
		public static final int kaka_62_dip = 2131165246;
		public static final int kaka_63_dip = 2131165247;
		public static final int kaka_64_dip = 2131165248;
		public static final int kaka_65_dip = 2131165249;
		public static final int kaka_66_dip = 2131165250;
		public static final int kaka_67_dip = 2131165251;
		public static final int kaka_68_dip = 2131165252;
		public static final int kaka_69_dip = 2131165253;
		public static final int kaka_6_dip = 2131165190;
		public static final int kaka_70_dip = 2131165254;
		public static final int kaka_71_dip = 2131165255;
		public static final int kaka_72_dip = 2131165256;
		public static final int kaka_73_dip = 2131165257;
		public static final int kaka_74_dip = 2131165258;
		public static final int kaka_75_dip = 2131165259;
		public static final int kaka_76_dip = 2131165260;
		public static final int kaka_77_dip = 2131165261;
		public static final int kaka_78_dip = 2131165262;
		public static final int kaka_79_dip = 2131165263;
		public static final int kaka_7_dip = 2131165191;
		public static final int kaka_80_dip = 2131165264;
		public static final int kaka_81_dip = 2131165265;
		public static final int kaka_82_dip = 2131165266;
		public static final int kaka_83_dip = 2131165267;
		public static final int kaka_84_dip = 2131165268;
		public static final int kaka_85_dip = 2131165269;
		public static final int kaka_86_dip = 2131165270;
		public static final int kaka_87_dip = 2131165271;
		public static final int kaka_88_dip = 2131165272;
		public static final int kaka_89_dip = 2131165273;
		public static final int kaka_8_dip = 2131165192;
		public static final int kaka_90_dip = 2131165274;
		public static final int kaka_91_dip = 2131165275;
		public static final int kaka_92_dip = 2131165276;
		public static final int kaka_93_dip = 2131165277;
		public static final int kaka_94_dip = 2131165278;
		public static final int kaka_95_dip = 2131165279;
		public static final int kaka_96_dip = 2131165280;
		public static final int kaka_97_dip = 2131165281;
		public static final int kaka_98_dip = 2131165282;
		public static final int kaka_99_dip = 2131165283;
		public static final int kaka_9_dip = 2131165193;

		public dimen()
		{
		}
	}

	public static final class drawable
	{
		public static final int btn_press = 2130837535;
		public static final int btn_selector = 2130837537;
		public static final int btn_unpress = 2130837539;
		public static final int dialog_bg = 2130837550;
		public static final int ic_launcher = 2130837576;
		public static final int ic_pulltorefresh_arrow = 2130837579;
		public static final int ic_pulltorefresh_arrow_up = 2130837580;
		public static final int img_default = 2130837608;
		public static final int loading_0 = 2130837615;
		public static final int loading_1 = 2130837616;
		public static final int loading_2 = 2130837617;
		public static final int loading_3 = 2130837618;
		public static final int loading_4 = 2130837619;
		public static final int loading_5 = 2130837620;
		public static final int loading_6 = 2130837621;
		public static final int loading_7 = 2130837622;
		public static final int navbar = 2130837654;
		public static final int top_back = 2130837703;
		public static final int top_red_bg = 2130837705;

		public drawable()
		{
		}
	}

	public static final class id
	{
		public static final int animation_layout = 2131231025;
		public static final int auto_focus = 2131230720;
		public static final int btn_add_qrcode = 2131231018;
		public static final int btn_cancel = 2131231090;
		public static final int btn_scan_barcode = 2131231015;
		public static final int btn_sure = 2131231089;

		public static final int clickRemove = 2131230734;
		public static final int content_panel = 2131231086;
		public static final int custom_panel = 2131231088;

		public static final int decode = 2131230721;
		public static final int decode_failed = 2131230722;
		public static final int decode_succeeded = 2131230723;
		public static final int dialog = 2131231081;

		public static final int divider = 2131231085;
		public static final int empty = 2131231100;

		public static final int encode_failed = 2131230724;
		public static final int encode_succeeded = 2131230725;
		public static final int et_qr_string = 2131231017;
		public static final int flingRemove = 2131230735;
		public static final int gridview = 2131230732;

		public static final int icon = 2131231084;

		public static final int iv_qr_image = 2131231019;

		public static final int launch_product_query = 2131230726;
		public static final int message = 2131231087;
		public static final int onDown = 2131230736;
		public static final int onLongPress = 2131230737;
		public static final int onMove = 2131230738;
		public static final int parent_panel = 2131231082;
		public static final int preview_view = 2131230964;
		public static final int pull_to_load_image = 2131231253;
		public static final int pull_to_load_progress = 2131231252;
		public static final int pull_to_load_text = 2131231254;
		public static final int pull_to_refresh_header = 2131231251;
		public static final int pull_to_refresh_image = 2131231256;
		public static final int pull_to_refresh_progress = 2131231255;
		public static final int pull_to_refresh_text = 2131231257;
		public static final int pull_to_refresh_updated_at = 2131231258;
		public static final int quit = 2131230727;
		public static final int restart_preview = 2131230728;
		public static final int result_scan = 2131231259;
		public static final int return_scan_result = 2131230729;

		public static final int search_book_contents_failed = 2131230730;
		public static final int search_book_contents_succeeded = 2131230731;

		public static final int title = 2131231078;
		public static final int top_bar_left = 2131231098;
		public static final int top_bar_title = 2131231099;
		public static final int top_panel = 2131231083;
		public static final int tv_scan_result = 2131231016;
		public static final int txtResult = 2131230966;
		public static final int umeng_common_app = 2131231295;
		public static final int umeng_common_appIcon = 2131231296;
		public static final int umeng_common_description = 2131231300;
		public static final int umeng_common_notification = 2131231298;
		public static final int umeng_common_progress_bar = 2131231301;
		public static final int umeng_common_progress_text = 2131231297;
		public static final int umeng_common_title = 2131231299;
		public static final int viewfinder_view = 2131230965;

		public static final int webview = 2131230733;

		public id()
		{
		}
	}

	public static final class layout
	{
		public static final int activity_qrcode_catch = 2130903082;
		public static final int activity_test_qr = 2130903096;
		public static final int animation_layout = 2130903099;
		public static final int dialog_layout = 2130903116;
		public static final int empty = 2130903118;
		public static final int refresh_footer = 2130903162;
		public static final int refresh_header = 2130903163;
		public static final int scanresult = 2130903164;
		public static final int umeng_common_download_notification = 2130903175;

		public layout()
		{
		}
	}

	public static final class raw
	{
		public static final int beep = 2131034112;
		public static final int realm_properties = 2131034113;

		public raw()
		{
		}
	}

	public static final class string
	{
		public static final int app_name = 2131296256;
		public static final int cancel = 2131296258;
		public static final int capture_tip = 2131296264;
		public static final int generate_qrcode = 2131296263;
		public static final int input_the_text = 2131296262;
		public static final int open_camera = 2131296260;
		public static final int pull_to_refresh_footer_pull_label = 2131296269;
		public static final int pull_to_refresh_footer_refreshing_label = 2131296270;
		public static final int pull_to_refresh_footer_release_label = 2131296268;
		public static final int pull_to_refresh_pull_label = 2131296265;
		public static final int pull_to_refresh_refreshing_label = 2131296267;
		public static final int pull_to_refresh_release_label = 2131296266;
		public static final int scan_result = 2131296261;
		public static final int sure = 2131296257;

		public static final int tv_scan_code = 2131296259;

		public string()
		{
		}
	}

	public static final class style
	{
		public static final int AppBaseTheme = 2131361792;
		public static final int AppTheme = 2131361793;
		public static final int dialog_tran = 2131361795;
		public static final int dialog_untran = 2131361794;

		public style()
		{
		}
	}

	public static final class styleable
	{
		public static final int[] CircleImageView = { 2130771968, 2130771969 };
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int[] DragSortListView = { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
		public static final int DragSortListView_click_remove_id = 16;
		public static final int DragSortListView_collapsed_height = 0;
		public static final int DragSortListView_drag_enabled = 10;
		public static final int DragSortListView_drag_handle_id = 14;
		public static final int DragSortListView_drag_scroll_start = 1;
		public static final int DragSortListView_drag_start_mode = 13;
		public static final int DragSortListView_drop_animation_duration = 9;
		public static final int DragSortListView_fling_handle_id = 15;
		public static final int DragSortListView_float_alpha = 6;
		public static final int DragSortListView_float_background_color = 3;
		public static final int DragSortListView_max_drag_scroll_speed = 2;
		public static final int DragSortListView_remove_animation_duration = 8;
		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_remove_mode = 4;
		public static final int DragSortListView_slide_shuffle_speed = 7;
		public static final int DragSortListView_sort_enabled = 11;
		public static final int DragSortListView_track_drag_sort = 5;
		public static final int DragSortListView_use_default_controller = 17;

		public styleable()
		{
		}
	}
}
