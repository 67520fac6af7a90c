/*
 * Maps phrase names to the integer ids used to fetch localized text, and keeps one shared
 * MessageFormatter for some of those ids under both an id name and a caller-facing alias. Text
 * lookup goes through getPhrase. It boxes an int id and caches the user-locale property the first
 * time that property exists. It then asks the property for the phrase, falling back to a fixed
 * placeholder when the property or the phrase is absent. The cache is static state shared by all
 * callers. reset clears it so the next lookup fetches the property again.
 */
package cip.l10n;

import cip.props.Property;

/**
 * The Phrases name to integer mappings are provided in this class.
 * The declaration of the MessageFormatters, which make use of these integer
 * mappings, are accessible in this class as well.
 */

public final class Phrases
{
    /**
     * Unlike the other ids this one has no access modifier, so only classes in cip.l10n can name
     * it. Code outside the package would have to pass the literal 80 to getPhrase instead.
     */
    static final int PHRASE_80 = 80;

    /**
     * Every public static final int here is a compile-time constant, so javac copies its value
     * into each caller's bytecode. Changing a number therefore takes effect in other classes only
     * after they are recompiled.
     */
    public static final int PHRASE_101 = 101;

    /**
     * The ids are sparse. After 101 come 109, 152 and 154, and a mostly contiguous run starts at
     * 201. getPhrase takes any int, so an id with no name here can still be looked up by its
     * literal value.
     */
    public static final int PHRASE_109 = 109;
    public static final int PHRASE_152 = 152;
    public static final int PHRASE_154 = 154;
    public static final int PHRASE_201 = 201;
    public static final int PHRASE_202 = 202;
    public static final int PHRASE_203 = 203;
    public static final int PHRASE_204 = 204;
    public static final int PHRASE_205 = 205;
    public static final int PHRASE_206 = 206;
    public static final int PHRASE_207 = 207;
    public static final int PHRASE_208 = 208;
    public static final int PHRASE_209 = 209;
    public static final int PHRASE_210 = 210;
    public static final int PHRASE_211 = 211;
    public static final int PHRASE_212 = 212;
    public static final int PHRASE_213 = 213;
    public static final int PHRASE_214 = 214;
    public static final int PHRASE_215 = 215;
    public static final int PHRASE_216 = 216;
    public static final int PHRASE_217 = 217;
    public static final int PHRASE_218 = 218;
    public static final int PHRASE_219 = 219;
    public static final int PHRASE_220 = 220;
    public static final int PHRASE_221 = 221;
    public static final int PHRASE_222 = 222;
    public static final int PHRASE_223 = 223;
    public static final int PHRASE_224 = 224;
    public static final int PHRASE_225 = 225;
    public static final int PHRASE_226 = 226;
    public static final int PHRASE_227 = 227;
    public static final int PHRASE_228 = 228;
    public static final int PHRASE_229 = 229;
    public static final int PHRASE_230 = 230;
    /**
     * The sequence jumps from 230 to 232. No name resolves to 231, so a call to getPhrase(231)
     * would have to use the literal.
     */
    public static final int PHRASE_232 = 232;
    public static final int PHRASE_233 = 233;
    public static final int PHRASE_234 = 234;
    public static final int PHRASE_235 = 235;
    public static final int PHRASE_236 = 236;
    public static final int PHRASE_237 = 237;
    public static final int PHRASE_238 = 238;
    public static final int PHRASE_239 = 239;
    public static final int PHRASE_240 = 240;
    /**
     * This is the first id held as a MessageFormatter instead of a plain int. It is built once
     * during class initialization, and every caller shares that one instance. It is not a
     * compile-time constant, so callers read the field at run time, not an inlined copy.
     */
    public static final MessageFormatter PHRASE_241 = new MessageFormatter(241);
    public static final int PHRASE_242 = 242;
    public static final int PHRASE_243 = 243;
    public static final int PHRASE_244 = 244;
    public static final int PHRASE_245 = 245;
    public static final int PHRASE_246 = 246;
    public static final int PHRASE_247 = 247;
    public static final int PHRASE_248 = 248;
    public static final int PHRASE_249 = 249;
    public static final int PHRASE_250 = 250;
    public static final int PHRASE_251 = 251;
    public static final int PHRASE_252 = 252;
    public static final int PHRASE_253 = 253;
    public static final int PHRASE_254 = 254;
    public static final int PHRASE_255 = 255;
    public static final int PHRASE_256 = 256;
    /**
     * The numbering skips 257, then continues from 258 to 312 with an int name for each id.
     */
    public static final int PHRASE_258 = 258;
    public static final int PHRASE_259 = 259;
    public static final int PHRASE_260 = 260;
    public static final int PHRASE_261 = 261;
    public static final int PHRASE_262 = 262;
    public static final int PHRASE_263 = 263;
    public static final int PHRASE_264 = 264;
    public static final int PHRASE_265 = 265;
    public static final int PHRASE_266 = 266;
    public static final int PHRASE_267 = 267;
    public static final int PHRASE_268 = 268;
    public static final int PHRASE_269 = 269;
    public static final int PHRASE_270 = 270;
    public static final int PHRASE_271 = 271;
    public static final int PHRASE_272 = 272;
    public static final int PHRASE_273 = 273;
    public static final int PHRASE_274 = 274;
    public static final int PHRASE_275 = 275;
    public static final int PHRASE_276 = 276;
    public static final int PHRASE_277 = 277;
    public static final int PHRASE_278 = 278;
    public static final int PHRASE_279 = 279;
    public static final int PHRASE_280 = 280;
    public static final int PHRASE_281 = 281;
    public static final int PHRASE_282 = 282;
    public static final int PHRASE_283 = 283;
    public static final int PHRASE_284 = 284;
    public static final int PHRASE_285 = 285;
    public static final int PHRASE_286 = 286;
    public static final int PHRASE_287 = 287;
    public static final int PHRASE_288 = 288;
    public static final int PHRASE_289 = 289;
    public static final int PHRASE_290 = 290;
    public static final int PHRASE_291 = 291;
    public static final int PHRASE_292 = 292;
    public static final int PHRASE_293 = 293;
    public static final int PHRASE_294 = 294;
    public static final int PHRASE_295 = 295;
    public static final int PHRASE_296 = 296;
    public static final int PHRASE_297 = 297;
    public static final int PHRASE_298 = 298;
    public static final int PHRASE_299 = 299;
    public static final int PHRASE_300 = 300;
    public static final int PHRASE_301 = 301;
    public static final int PHRASE_302 = 302;
    public static final int PHRASE_303 = 303;
    public static final int PHRASE_304 = 304;
    public static final int PHRASE_305 = 305;
    public static final int PHRASE_306 = 306;
    public static final int PHRASE_307 = 307;
    public static final int PHRASE_308 = 308;
    public static final int PHRASE_309 = 309;
    public static final int PHRASE_310 = 310;
    public static final int PHRASE_311 = 311;
    public static final int PHRASE_312 = 312;
    /**
     * nameFormat below points to this same object, so using either name reaches identical state.
     */
    public static final MessageFormatter PHRASE_313 = new MessageFormatter(313);
    public static final int PHRASE_314 = 314;
    public static final int PHRASE_315 = 315;
    /**
     * Formatters 316, 317 and 318 are also reachable as tertiaryFormat, detailFormat and
     * outboundFormat. The int id 319 between them has only its PHRASE_ name.
     */
    public static final MessageFormatter PHRASE_316 = new MessageFormatter(316);
    public static final MessageFormatter PHRASE_317 = new MessageFormatter(317);
    public static final MessageFormatter PHRASE_318 = new MessageFormatter(318);
    public static final int PHRASE_319 = 319;
    public static final MessageFormatter PHRASE_320 = new MessageFormatter(320);
    public static final int PHRASE_321 = 321;
    public static final int PHRASE_322 = 322;
    public static final int PHRASE_323 = 323;
    public static final int PHRASE_324 = 324;
    public static final int PHRASE_325 = 325;
    public static final int PHRASE_326 = 326;
    public static final int PHRASE_327 = 327;
    public static final int PHRASE_328 = 328;
    public static final int PHRASE_329 = 329;
    /**
     * 330 and 331 are shared with errorTexts and languageTexts. A change made through one name is
     * visible through the other because both refer to one instance.
     */
    public static final MessageFormatter PHRASE_330 = new MessageFormatter(330);
    public static final MessageFormatter PHRASE_331 = new MessageFormatter(331);
    public static final int PHRASE_332 = 332;
    public static final MessageFormatter PHRASE_333 = new MessageFormatter(333);
    public static final int PHRASE_334 = 334;
    public static final int PHRASE_335 = 335;
    public static final int PHRASE_336 = 336;
    public static final int PHRASE_337 = 337;
    public static final int PHRASE_338 = 338;
    public static final int PHRASE_339 = 339;
    public static final int PHRASE_340 = 340;
    public static final int PHRASE_341 = 341;
    /**
     * The formatter for 342 is the object also published as CALL_COUNT.
     */
    public static final MessageFormatter PHRASE_342 = new MessageFormatter(342);
    public static final int PHRASE_343 = 343;
    public static final int PHRASE_344 = 344;
    public static final int PHRASE_345 = 345;
    public static final int PHRASE_346 = 346;
    public static final int PHRASE_347 = 347;
    public static final int PHRASE_348 = 348;
    public static final int PHRASE_349 = 349;
    public static final int PHRASE_350 = 350;
    /**
     * 351 and 352 back DIALED_LABEL and INCOMING_LABEL respectively.
     */
    public static final MessageFormatter PHRASE_351 = new MessageFormatter(351);
    public static final MessageFormatter PHRASE_352 = new MessageFormatter(352);
    public static final int PHRASE_353 = 353;
    public static final int PHRASE_354 = 354;
    public static final int PHRASE_355 = 355;
    public static final int PHRASE_356 = 356;
    public static final int PHRASE_357 = 357;
    public static final int PHRASE_358 = 358;
    public static final int PHRASE_359 = 359;
    /**
     * The ids jump from 359 to 362, so neither 360 nor 361 has a name here.
     */
    public static final int PHRASE_362 = 362;
    public static final int PHRASE_363 = 363;
    public static final int PHRASE_364 = 364;
    public static final int PHRASE_365 = 365;
    public static final int PHRASE_366 = 366;
    public static final int PHRASE_367 = 367;
    public static final int PHRASE_368 = 368;
    public static final int PHRASE_369 = 369;
    public static final int PHRASE_370 = 370;
    public static final int PHRASE_371 = 371;
    public static final int PHRASE_372 = 372;
    public static final int PHRASE_373 = 373;
    public static final int PHRASE_374 = 374;
    public static final int PHRASE_375 = 375;
    public static final int PHRASE_376 = 376;
    public static final int PHRASE_377 = 377;
    /**
     * Of this pair only 379 has a second name, TITLES. The formatter for 378 is reachable solely
     * as PHRASE_378.
     */
    public static final MessageFormatter PHRASE_378 = new MessageFormatter(378);
    public static final MessageFormatter PHRASE_379 = new MessageFormatter(379);
    public static final int PHRASE_380 = 380;
    public static final int PHRASE_381 = 381;
    public static final int PHRASE_382 = 382;
    public static final int PHRASE_383 = 383;
    public static final int PHRASE_384 = 384;
    public static final int PHRASE_385 = 385;
    public static final int PHRASE_386 = 386;
    public static final int PHRASE_387 = 387;
    public static final int PHRASE_388 = 388;
    public static final int PHRASE_389 = 389;
    public static final int PHRASE_390 = 390;
    public static final int PHRASE_391 = 391;
    public static final int PHRASE_392 = 392;
    public static final int PHRASE_393 = 393;
    public static final int PHRASE_394 = 394;
    public static final int PHRASE_395 = 395;
    public static final int PHRASE_396 = 396;
    public static final int PHRASE_397 = 397;
    public static final int PHRASE_398 = 398;
    public static final int PHRASE_399 = 399;
    public static final int PHRASE_400 = 400;
    public static final int PHRASE_401 = 401;
    public static final int PHRASE_402 = 402;
    public static final int PHRASE_403 = 403;
    public static final int PHRASE_404 = 404;
    public static final int PHRASE_405 = 405;
    public static final int PHRASE_406 = 406;
    public static final int PHRASE_407 = 407;
    public static final int PHRASE_408 = 408;
    public static final int PHRASE_409 = 409;
    /**
     * 410 is skipped between 409 and 411.
     */
    public static final int PHRASE_411 = 411;
    public static final int PHRASE_412 = 412;
    public static final int PHRASE_413 = 413;
    public static final int PHRASE_414 = 414;
    public static final int PHRASE_415 = 415;
    public static final int PHRASE_416 = 416;
    public static final int PHRASE_417 = 417;
    public static final int PHRASE_418 = 418;
    public static final int PHRASE_419 = 419;
    public static final int PHRASE_420 = 420;
    public static final int PHRASE_421 = 421;
    /**
     * The run breaks after 421 and resumes at 426, leaving 422 through 425 unnamed.
     */
    public static final int PHRASE_426 = 426;
    public static final int PHRASE_427 = 427;
    public static final int PHRASE_428 = 428;
    public static final int PHRASE_429 = 429;
    public static final int PHRASE_430 = 430;
    public static final int PHRASE_431 = 431;
    public static final int PHRASE_432 = 432;
    public static final int PHRASE_433 = 433;
    public static final int PHRASE_434 = 434;
    public static final int PHRASE_435 = 435;
    public static final int PHRASE_436 = 436;
    /**
     * Formatters 437, 438 and 440 have no alias names, so callers reach them only through these
     * PHRASE_ fields.
     */
    public static final MessageFormatter PHRASE_437 = new MessageFormatter(437);
    public static final MessageFormatter PHRASE_438 = new MessageFormatter(438);
    public static final int PHRASE_439 = 439;
    public static final MessageFormatter PHRASE_440 = new MessageFormatter(440);
    public static final int PHRASE_441 = 441;
    public static final int PHRASE_442 = 442;
    public static final int PHRASE_443 = 443;
    public static final int PHRASE_444 = 444;
    public static final int PHRASE_445 = 445;
    public static final int PHRASE_446 = 446;
    public static final int PHRASE_447 = 447;
    public static final int PHRASE_448 = 448;
    public static final int PHRASE_449 = 449;
    public static final int PHRASE_450 = 450;
    public static final int PHRASE_451 = 451;
    public static final int PHRASE_452 = 452;
    public static final int PHRASE_453 = 453;
    public static final int PHRASE_454 = 454;
    public static final int PHRASE_455 = 455;
    public static final int PHRASE_456 = 456;
    public static final int PHRASE_457 = 457;
    public static final int PHRASE_458 = 458;
    public static final int PHRASE_459 = 459;
    public static final int PHRASE_460 = 460;
    public static final int PHRASE_461 = 461;
    /**
     * 462 is the object behind hostnameFormat.
     */
    public static final MessageFormatter PHRASE_462 = new MessageFormatter(462);
    public static final int PHRASE_463 = 463;
    public static final int PHRASE_464 = 464;
    public static final int PHRASE_465 = 465;
    public static final int PHRASE_466 = 466;
    public static final int PHRASE_467 = 467;
    public static final int PHRASE_468 = 468;
    public static final int PHRASE_469 = 469;
    public static final int PHRASE_470 = 470;
    /**
     * In this stretch only even ids are named: 470, 472, 474, then 476. The odd ids 471, 473 and
     * 475 have no constant.
     */
    public static final int PHRASE_472 = 472;
    public static final int PHRASE_474 = 474;
    public static final int PHRASE_476 = 476;
    public static final int PHRASE_477 = 477;
    public static final int PHRASE_478 = 478;
    public static final int PHRASE_479 = 479;
    public static final int PHRASE_480 = 480;
    public static final int PHRASE_481 = 481;
    public static final int PHRASE_482 = 482;
    public static final int PHRASE_483 = 483;
    public static final int PHRASE_484 = 484;
    public static final int PHRASE_485 = 485;
    public static final int PHRASE_486 = 486;
    public static final int PHRASE_487 = 487;
    /**
     * 488 has no alias. 491 further down is the formatter published as STREAM_LABEL.
     */
    public static final MessageFormatter PHRASE_488 = new MessageFormatter(488);
    public static final int PHRASE_489 = 489;
    public static final int PHRASE_490 = 490;
    public static final MessageFormatter PHRASE_491 = new MessageFormatter(491);
    public static final int PHRASE_492 = 492;
    public static final int PHRASE_493 = 493;
    public static final int PHRASE_494 = 494;
    public static final int PHRASE_495 = 495;
    /**
     * Three consecutive formatters, 496, 497 and 498, back PREFIX, SUFFIX and indexFormat in that
     * order.
     */
    public static final MessageFormatter PHRASE_496 = new MessageFormatter(496);
    public static final MessageFormatter PHRASE_497 = new MessageFormatter(497);
    public static final MessageFormatter PHRASE_498 = new MessageFormatter(498);
    public static final int PHRASE_499 = 499;
    public static final int PHRASE_500 = 500;
    public static final int PHRASE_501 = 501;
    public static final int PHRASE_502 = 502;
    public static final int PHRASE_503 = 503;
    public static final int PHRASE_504 = 504;
    public static final int PHRASE_505 = 505;
    public static final int PHRASE_506 = 506;
    public static final int PHRASE_507 = 507;
    /**
     * 508 is the instance behind generalFormat.
     */
    public static final MessageFormatter PHRASE_508 = new MessageFormatter(508);
    public static final int PHRASE_509 = 509;
    public static final int PHRASE_510 = 510;
    public static final int PHRASE_511 = 511;
    public static final int PHRASE_512 = 512;
    public static final int PHRASE_513 = 513;
    public static final int PHRASE_514 = 514;
    public static final int PHRASE_515 = 515;
    public static final int PHRASE_516 = 516;
    public static final int PHRASE_517 = 517;
    public static final int PHRASE_518 = 518;
    public static final int PHRASE_519 = 519;
    public static final int PHRASE_520 = 520;
    public static final int PHRASE_521 = 521;
    public static final int PHRASE_522 = 522;
    public static final int PHRASE_523 = 523;
    public static final int PHRASE_524 = 524;
    public static final int PHRASE_525 = 525;
    public static final int PHRASE_526 = 526;
    public static final int PHRASE_527 = 527;
    public static final int PHRASE_528 = 528;
    /**
     * After 528 the numbering resumes at 532, so 529 to 531 are unnamed.
     */
    public static final int PHRASE_532 = 532;
    public static final int PHRASE_533 = 533;
    public static final int PHRASE_534 = 534;
    public static final int PHRASE_535 = 535;
    public static final int PHRASE_536 = 536;
    /**
     * The gap from 537 to 548 is the widest in this part of the table. 549 and 550 follow, then
     * 553, so 551 and 552 are skipped too.
     */
    public static final int PHRASE_549 = 549;
    public static final int PHRASE_550 = 550;
    public static final int PHRASE_553 = 553;
    public static final int PHRASE_554 = 554;
    public static final int PHRASE_555 = 555;
    public static final int PHRASE_556 = 556;
    public static final int PHRASE_557 = 557;
    public static final int PHRASE_558 = 558;
    public static final int PHRASE_559 = 559;
    public static final int PHRASE_562 = 562;
    public static final int PHRASE_563 = 563;
    public static final int PHRASE_564 = 564;
    public static final int PHRASE_565 = 565;
    public static final int PHRASE_566 = 566;
    public static final int PHRASE_567 = 567;
    public static final int PHRASE_569 = 569;
    public static final int PHRASE_570 = 570;
    public static final int PHRASE_571 = 571;
    public static final int PHRASE_572 = 572;
    public static final int PHRASE_574 = 574;
    public static final int PHRASE_577 = 577;
    public static final int PHRASE_579 = 579;
    public static final int PHRASE_580 = 580;
    public static final int PHRASE_581 = 581;
    public static final int PHRASE_582 = 582;
    public static final int PHRASE_583 = 583;
    public static final int PHRASE_584 = 584;
    public static final int PHRASE_585 = 585;
    public static final int PHRASE_586 = 586;
    public static final int PHRASE_587 = 587;
    public static final int PHRASE_588 = 588;
    public static final int PHRASE_589 = 589;
    public static final int PHRASE_590 = 590;
    public static final int PHRASE_591 = 591;
    public static final int PHRASE_592 = 592;
    public static final int PHRASE_593 = 593;
    public static final int PHRASE_594 = 594;
    public static final int PHRASE_595 = 595;
    public static final int PHRASE_596 = 596;
    /**
     * 597 through 602 have no names, and the sequence picks up at 603.
     */
    public static final int PHRASE_603 = 603;
    public static final int PHRASE_604 = 604;
    /**
     * 605 and 606 are formatters with no alias names.
     */
    public static final MessageFormatter PHRASE_605 = new MessageFormatter(605);
    public static final MessageFormatter PHRASE_606 = new MessageFormatter(606);
    public static final int PHRASE_607 = 607;
    public static final int PHRASE_608 = 608;
    /**
     * The ids jump from 608 to 623, leaving fourteen values unnamed.
     */
    public static final int PHRASE_623 = 623;
    public static final int PHRASE_624 = 624;
    public static final int PHRASE_625 = 625;
    public static final int PHRASE_626 = 626;
    public static final int PHRASE_627 = 627;
    public static final int PHRASE_628 = 628;
    public static final int PHRASE_629 = 629;
    public static final int PHRASE_630 = 630;
    public static final int PHRASE_631 = 631;
    public static final int PHRASE_632 = 632;
    public static final int PHRASE_633 = 633;
    public static final int PHRASE_634 = 634;
    public static final int PHRASE_635 = 635;
    public static final int PHRASE_636 = 636;
    public static final int PHRASE_637 = 637;
    public static final int PHRASE_638 = 638;
    public static final int PHRASE_639 = 639;
    public static final int PHRASE_640 = 640;
    public static final int PHRASE_641 = 641;
    public static final int PHRASE_642 = 642;
    public static final int PHRASE_643 = 643;
    public static final int PHRASE_644 = 644;
    public static final int PHRASE_646 = 646;
    public static final int PHRASE_648 = 648;
    public static final int PHRASE_649 = 649;
    public static final int PHRASE_650 = 650;
    public static final int PHRASE_651 = 651;
    public static final int PHRASE_652 = 652;
    public static final int PHRASE_653 = 653;
    public static final int PHRASE_654 = 654;
    public static final int PHRASE_655 = 655;
    /**
     * 656 is a formatter reachable only by this name.
     */
    public static final MessageFormatter PHRASE_656 = new MessageFormatter(656);
    public static final int PHRASE_657 = 657;
    public static final int PHRASE_658 = 658;
    public static final int PHRASE_659 = 659;
    public static final int PHRASE_660 = 660;
    public static final int PHRASE_661 = 661;
    public static final int PHRASE_662 = 662;
    public static final int PHRASE_663 = 663;
    public static final int PHRASE_664 = 664;
    public static final int PHRASE_665 = 665;
    public static final int PHRASE_666 = 666;
    public static final int PHRASE_667 = 667;
    public static final int PHRASE_668 = 668;
    public static final int PHRASE_669 = 669;
    public static final int PHRASE_670 = 670;
    public static final int PHRASE_671 = 671;
    public static final int PHRASE_672 = 672;
    public static final int PHRASE_673 = 673;
    public static final int PHRASE_674 = 674;
    public static final int PHRASE_675 = 675;
    public static final int PHRASE_676 = 676;
    public static final int PHRASE_677 = 677;
    public static final int PHRASE_678 = 678;
    public static final int PHRASE_679 = 679;
    public static final int PHRASE_680 = 680;
    public static final int PHRASE_681 = 681;
    public static final int PHRASE_682 = 682;
    public static final int PHRASE_683 = 683;
    public static final int PHRASE_684 = 684;
    public static final int PHRASE_685 = 685;
    public static final int PHRASE_686 = 686;
    public static final int PHRASE_687 = 687;
    public static final int PHRASE_688 = 688;
    public static final int PHRASE_689 = 689;
    public static final int PHRASE_690 = 690;
    public static final int PHRASE_691 = 691;
    public static final int PHRASE_692 = 692;
    public static final int PHRASE_693 = 693;
    public static final int PHRASE_694 = 694;
    public static final int PHRASE_695 = 695;
    public static final int PHRASE_696 = 696;
    public static final int PHRASE_697 = 697;
    public static final int PHRASE_698 = 698;
    public static final int PHRASE_699 = 699;
    public static final int PHRASE_700 = 700;
    public static final int PHRASE_701 = 701;
    public static final int PHRASE_702 = 702;
    public static final int PHRASE_703 = 703;
    public static final int PHRASE_704 = 704;
    public static final int PHRASE_705 = 705;
    /**
     * 706 is another formatter with no alias.
     */
    public static final MessageFormatter PHRASE_706 = new MessageFormatter(706);
    public static final int PHRASE_707 = 707;
    public static final int PHRASE_708 = 708;
    public static final int PHRASE_709 = 709;
    public static final int PHRASE_710 = 710;
    public static final int PHRASE_711 = 711;
    public static final int PHRASE_712 = 712;
    public static final int PHRASE_713 = 713;
    /**
     * 714 and 715 are skipped. 722 is skipped a few lines below.
     */
    public static final int PHRASE_716 = 716;
    public static final int PHRASE_717 = 717;
    public static final int PHRASE_718 = 718;
    public static final int PHRASE_719 = 719;
    public static final int PHRASE_720 = 720;
    public static final int PHRASE_721 = 721;
    public static final int PHRASE_723 = 723;
    public static final int PHRASE_724 = 724;
    public static final int PHRASE_725 = 725;
    public static final int PHRASE_726 = 726;
    public static final int PHRASE_727 = 727;
    public static final int PHRASE_728 = 728;
    public static final int PHRASE_729 = 729;
    public static final int PHRASE_730 = 730;
    public static final int PHRASE_731 = 731;
    public static final int PHRASE_732 = 732;
    public static final int PHRASE_733 = 733;
    public static final int PHRASE_734 = 734;
    public static final int PHRASE_735 = 735;
    public static final int PHRASE_736 = 736;
    public static final int PHRASE_737 = 737;
    public static final int PHRASE_738 = 738;
    public static final int PHRASE_739 = 739;
    public static final int PHRASE_740 = 740;
    /**
     * sInstance, declared below, holds this same formatter object. Despite that name it is simply
     * the shared formatter for id 741.
     */
    public static final MessageFormatter PHRASE_741 = new MessageFormatter(741);
    public static final int PHRASE_742 = 742;
    public static final int PHRASE_743 = 743;
    public static final int PHRASE_744 = 744;
    /**
     * 745 and 746 back statsFormat and countFormat.
     */
    public static final MessageFormatter PHRASE_745 = new MessageFormatter(745);
    public static final MessageFormatter PHRASE_746 = new MessageFormatter(746);
    public static final int PHRASE_747 = 747;
    public static final int PHRASE_748 = 748;
    public static final int PHRASE_749 = 749;
    /**
     * 750 has no alias name.
     */
    public static final MessageFormatter PHRASE_750 = new MessageFormatter(750);
    public static final int PHRASE_751 = 751;
    public static final int PHRASE_752 = 752;
    public static final int PHRASE_753 = 753;
    public static final int PHRASE_754 = 754;
    public static final int PHRASE_755 = 755;
    public static final int PHRASE_756 = 756;
    public static final int PHRASE_757 = 757;
    public static final int PHRASE_758 = 758;
    public static final int PHRASE_759 = 759;
    public static final int PHRASE_760 = 760;
    public static final int PHRASE_761 = 761;
    public static final int PHRASE_762 = 762;
    public static final int PHRASE_763 = 763;
    public static final int PHRASE_764 = 764;
    public static final int PHRASE_765 = 765;
    public static final int PHRASE_766 = 766;
    public static final int PHRASE_767 = 767;
    public static final int PHRASE_768 = 768;
    public static final int PHRASE_769 = 769;
    public static final int PHRASE_770 = 770;
    public static final int PHRASE_771 = 771;
    public static final int PHRASE_772 = 772;
    public static final int PHRASE_773 = 773;
    public static final int PHRASE_774 = 774;
    public static final int PHRASE_775 = 775;
    public static final int PHRASE_776 = 776;
    public static final int PHRASE_777 = 777;
    public static final int PHRASE_778 = 778;
    public static final int PHRASE_779 = 779;
    public static final int PHRASE_780 = 780;
    public static final int PHRASE_781 = 781;
    public static final int PHRASE_782 = 782;
    /**
     * 783 and 784 are formatters with no alias names, as is 793 below.
     */
    public static final MessageFormatter PHRASE_783 = new MessageFormatter(783);
    public static final MessageFormatter PHRASE_784 = new MessageFormatter(784);
    public static final int PHRASE_785 = 785;
    public static final int PHRASE_786 = 786;
    public static final int PHRASE_787 = 787;
    public static final int PHRASE_788 = 788;
    public static final int PHRASE_789 = 789;
    public static final int PHRASE_790 = 790;
    public static final int PHRASE_791 = 791;
    public static final int PHRASE_792 = 792;
    public static final MessageFormatter PHRASE_793 = new MessageFormatter(793);
    public static final int PHRASE_794 = 794;
    public static final int PHRASE_795 = 795;
    public static final int PHRASE_796 = 796;
    public static final int PHRASE_797 = 797;
    public static final int PHRASE_798 = 798;
    public static final int PHRASE_799 = 799;
    public static final int PHRASE_800 = 800;
    public static final int PHRASE_801 = 801;
    public static final int PHRASE_802 = 802;
    public static final int PHRASE_803 = 803;
    public static final int PHRASE_804 = 804;
    public static final int PHRASE_805 = 805;
    public static final int PHRASE_806 = 806;
    public static final int PHRASE_807 = 807;
    public static final int PHRASE_808 = 808;
    public static final int PHRASE_809 = 809;
    public static final int PHRASE_810 = 810;
    public static final int PHRASE_811 = 811;
    public static final int PHRASE_812 = 812;
    public static final int PHRASE_813 = 813;
    public static final int PHRASE_814 = 814;
    public static final int PHRASE_815 = 815;
    public static final int PHRASE_816 = 816;
    public static final int PHRASE_817 = 817;
    public static final int PHRASE_818 = 818;
    public static final int PHRASE_819 = 819;
    public static final int PHRASE_820 = 820;
    public static final int PHRASE_821 = 821;
    public static final int PHRASE_822 = 822;
    public static final int PHRASE_823 = 823;
    public static final int PHRASE_824 = 824;
    public static final int PHRASE_825 = 825;
    public static final int PHRASE_826 = 826;
    public static final int PHRASE_827 = 827;
    public static final int PHRASE_828 = 828;
    public static final int PHRASE_829 = 829;
    public static final int PHRASE_830 = 830;
    public static final int PHRASE_831 = 831;
    public static final int PHRASE_832 = 832;
    public static final int PHRASE_833 = 833;
    public static final int PHRASE_834 = 834;
    public static final int PHRASE_835 = 835;
    public static final int PHRASE_836 = 836;
    public static final int PHRASE_837 = 837;
    public static final int PHRASE_838 = 838;
    public static final int PHRASE_839 = 839;
    public static final int PHRASE_840 = 840;
    public static final int PHRASE_841 = 841;
    public static final int PHRASE_842 = 842;
    public static final int PHRASE_843 = 843;
    public static final int PHRASE_844 = 844;
    public static final int PHRASE_845 = 845;
    public static final int PHRASE_846 = 846;
    public static final int PHRASE_847 = 847;
    public static final int PHRASE_848 = 848;
    public static final int PHRASE_849 = 849;
    public static final int PHRASE_850 = 850;
    public static final int PHRASE_851 = 851;
    public static final int PHRASE_852 = 852;
    public static final int PHRASE_853 = 853;
    public static final int PHRASE_854 = 854;
    public static final int PHRASE_855 = 855;
    public static final int PHRASE_856 = 856;
    public static final int PHRASE_857 = 857;
    public static final int PHRASE_858 = 858;
    public static final int PHRASE_859 = 859;
    public static final int PHRASE_860 = 860;
    /**
     * This name carries the same value as PHRASE_860, so getPhrase returns identical text for both
     * names.
     */
    public static final int PHRASE_860_ALT = 860;

    /**
     * The formatters under the names their callers use. Each is the formatter of its id above,
     * so both names share one pattern.
     */
    public static final MessageFormatter nameFormat = PHRASE_313;
    /**
     * These aliases copy references, not objects, so each alias and its PHRASE_ field name one
     * instance. They must stay below the fields they read. Referring to PHRASE_316 by simple name
     * before its declaration would be an illegal forward reference and would not compile.
     */
    public static final MessageFormatter tertiaryFormat = PHRASE_316;
    public static final MessageFormatter detailFormat = PHRASE_317;
    public static final MessageFormatter outboundFormat = PHRASE_318;
    public static final MessageFormatter inboundFormat = PHRASE_320;
    public static final MessageFormatter errorTexts = PHRASE_330;
    public static final MessageFormatter languageTexts = PHRASE_331;
    /**
     * Because these alias fields are final, callers cannot repoint them. Any state kept inside the
     * shared MessageFormatter is still seen through both names.
     */
    public static final MessageFormatter CALL_COUNT = PHRASE_342;
    public static final MessageFormatter DIALED_LABEL = PHRASE_351;
    public static final MessageFormatter INCOMING_LABEL = PHRASE_352;
    public static final MessageFormatter TITLES = PHRASE_379;
    public static final MessageFormatter hostnameFormat = PHRASE_462;
    public static final MessageFormatter STREAM_LABEL = PHRASE_491;
    public static final MessageFormatter PREFIX = PHRASE_496;
    public static final MessageFormatter SUFFIX = PHRASE_497;
    public static final MessageFormatter indexFormat = PHRASE_498;
    public static final MessageFormatter generalFormat = PHRASE_508;
    /**
     * sInstance is an alias of PHRASE_741 like the others around it. It is neither created nor
     * assigned anywhere else.
     */
    public static final MessageFormatter sInstance = PHRASE_741;
    public static final MessageFormatter statsFormat = PHRASE_745;
    public static final MessageFormatter countFormat = PHRASE_746;

    /**
     * This field is the lazy cache for the locale property. It stays null until a getPhrase call
     * finds the property registered. reset sets it back to null.
     */
    private static UserLocaleProperty userLocaleProperty = null;

    /**
     * This placeholder is returned whenever no real text is available, so getPhrase never returns
     * null.
     */
    private static final String missingPhraseText = "???";

    /**
     * Gets the phrase with the integer phraseId
     * from the userlocale property.
     */
    public static String getPhrase(int phraseId)
    {
        // The overload boxes the id so both entry points share one lookup path. For example,
        // getPhrase(PHRASE_205) becomes getPhrase(Integer 205).
        return getPhrase(new Integer(phraseId));
    }

    /**
     * Gets the phrase with the key Integer phraseId
     * from the userlocale property.
     */
    public static String getPhrase(Integer phraseId)
    {
        // The local is assigned on every branch below before it is returned.
        String phrase;

        // The lookup is attempted only while the cache is empty. Because && short-circuits,
        // propertyExists is not called once the property has been cached. If the property never
        // exists, every call re-checks it.
        if (userLocaleProperty == null
            && Property.propertyExists("device.settings.config." +
                                       "localization.userlocale"))
        {
            // The registered property is cast to UserLocaleProperty. A property of any other type
            // registered under this name would throw ClassCastException here.
            userLocaleProperty =
                (UserLocaleProperty)Property.getProperty(
                    "device.settings.config.localization.userlocale");
        }

        // This is reached when the property was not found on this call or any earlier one.
        if (userLocaleProperty == null)
        {
            // Since the cache stays null in this case, the error is traced again on every call
            // until the property appears.
            LocalizationTrace.trace.error("UserLocaleProperty does not exist.");
            phrase = missingPhraseText;
        }
        else
        {
            // The boxed id is passed unchanged to the property, which decides how it maps to text.
            phrase = userLocaleProperty.getPhraseText(phraseId);
            if (phrase == null)
            {
                // A null result from the property is replaced by the placeholder. For example, an
                // id with no text yields "???" instead of null.
                phrase = missingPhraseText;
            }
        }

        // At this point phrase is either text from the property or the placeholder.
        return phrase;
    }

    /**
     * Clears the cached userlocale property.
     */
    static void reset()
    {
        // Clearing the cache makes the next getPhrase look the property up again. Without this, a
        // previously cached property object would keep being used.
        userLocaleProperty = null;
    }

    /**
     * Performs no initialization.
     */
    static void init()
    {
    }
}
