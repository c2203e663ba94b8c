/*
 * Builds a fixed list of Indian holidays for a requested year by pairing hard-coded month and day
 * values with the year passed in. getHolidays creates one Holiday per entry, each with its own
 * label map, and appends them in calendar order to a list it builds anew on every call. The month
 * and day of every entry are the same whatever year is asked for. getEvents supplies no
 * observances. Nothing is cached or shared between calls, so each call yields new objects.
 */
package app.holiday.provider;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills only the holiday half of the HolidayQuery contract; its observance half behaves like
 * EmptyHolidayProvider.
 */
public class IndiaHolidayProvider2 extends BaseHolidayProvider implements HolidayQuery {

    // Months are 1-based here (1 = January).
    @Override
    public List<Holiday> getHolidays(int year, boolean includeHolidaysWorthy) {

        // Entries are appended in month-then-day order, so the returned list is already sorted by
        // date with no sort step; a new entry has to go in at its date position to keep that
        // order.
        List<Holiday> datesList = new ArrayList();

        // Each holiday gets its own new map holding a single label under
        // LanguageLabels.SECOND_LANGUAGE; no other language key is filled, so a lookup with any
        // other key finds nothing in these maps.
        Map newYearDay = new HashMap();
        newYearDay.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");

        // Arguments run month, day, year, then a flag: here 1, 1 and the requested year give the
        // first of January of that year, since months are 1-based.
        datesList.add(new Holiday(1, 1, year, newYearDay, false));

        Map HazarathAliBirthday = new HashMap();
        HazarathAliBirthday.put(LanguageLabels.SECOND_LANGUAGE , "Hazarat Ali's Birthday");
        datesList.add(new Holiday(1, 13, year, HazarathAliBirthday, false));

        Map makarSankranti = new HashMap();
        makarSankranti.put(LanguageLabels.SECOND_LANGUAGE,"Makar Sankranti");
        datesList.add(new Holiday(1, 14, year, makarSankranti, false));

        Map pongal = new HashMap();
        pongal.put(LanguageLabels.SECOND_LANGUAGE,"Pongal");
        // Pongal is built with the same month and day as Makar Sankranti above; both are kept as
        // separate entries, so a caller grouping by date sees two holidays on 1/14.
        datesList.add(new Holiday(1, 14, year, pongal, false));

        Map republicDay = new HashMap();
        republicDay.put(LanguageLabels.SECOND_LANGUAGE,"Republic Day");
        datesList.add(new Holiday(1, 26, year, republicDay, false));

        Map basantPanchmi = new HashMap();
        basantPanchmi.put(LanguageLabels.SECOND_LANGUAGE,"Vasant Panchami");
        datesList.add(new Holiday(2, 2, year, basantPanchmi, false));

        Map GuruRavidasJayanti = new HashMap();
        GuruRavidasJayanti.put(LanguageLabels.SECOND_LANGUAGE,"Guru Ravidas Jayanti");
        datesList.add(new Holiday(2, 12, year, GuruRavidasJayanti, false));

        Map MaharishiDayananda = new HashMap();
        MaharishiDayananda.put(LanguageLabels.SECOND_LANGUAGE,"Maharishi Dayanand Saraswati Jayanti");
        datesList.add(new Holiday(2, 23, year, MaharishiDayananda, false));

        Map MahaShivaRatri = new HashMap();
        MahaShivaRatri.put(LanguageLabels.SECOND_LANGUAGE,"Maha Shivaratri - Shivaratri");
        datesList.add(new Holiday(2, 25, year, MahaShivaRatri, false));

        Map HolikaDahana = new HashMap();
        HolikaDahana.put(LanguageLabels.SECOND_LANGUAGE,"Holika Dahana");
        datesList.add(new Holiday(3, 13, year, HolikaDahana, false));

        Map Dolyatra = new HashMap();
        Dolyatra.put(LanguageLabels.SECOND_LANGUAGE,"Dolyatra");
        datesList.add(new Holiday(3, 14, year, Dolyatra, false));

        Map ShivajiJayanti = new HashMap();
        ShivajiJayanti.put(LanguageLabels.SECOND_LANGUAGE,"Shivaji Jayanti");
        datesList.add(new Holiday(3, 16, year, ShivajiJayanti, false));

        Map ParsiNewYear = new HashMap();
        ParsiNewYear.put(LanguageLabels.SECOND_LANGUAGE,"Parsi New Year");
        datesList.add(new Holiday(3, 20, year, ParsiNewYear, false));

        Map jamatulvida = new HashMap();
        jamatulvida.put(LanguageLabels.SECOND_LANGUAGE,"Jamat Ul Vida");
        datesList.add(new Holiday(3, 28, year, jamatulvida, false));

        Map ChaitraSukhladi = new HashMap();
        ChaitraSukhladi.put(LanguageLabels.SECOND_LANGUAGE,"Chaitra Sukhladi");
        datesList.add(new Holiday(3, 29, year, ChaitraSukhladi, false));

        Map MahavirJayanti = new HashMap();
        MahavirJayanti.put(LanguageLabels.SECOND_LANGUAGE," Mahavir Jayanti");
        datesList.add(new Holiday(4, 10, year, MahavirJayanti, false));

        Map GoodFriday = new HashMap();
        GoodFriday.put(LanguageLabels.SECOND_LANGUAGE,"Good Friday");
        datesList.add(new Holiday(4, 11, year, GoodFriday, false));

        Map EasterDay = new HashMap();
        EasterDay.put(LanguageLabels.SECOND_LANGUAGE,"Easter Day");
        datesList.add(new Holiday(4, 13, year, EasterDay, false));

        Map Vaisakhi = new HashMap();
        Vaisakhi.put(LanguageLabels.SECOND_LANGUAGE,"Vaisakhi");
        // Vaisakhi shares 4/13 with Easter Day just above, giving a second same-day pair.
        datesList.add(new Holiday(4, 13, year, Vaisakhi, false));

        Map mesadiVaisakhadi = new HashMap();
        mesadiVaisakhadi.put(LanguageLabels.SECOND_LANGUAGE," Mesadi Vaisakhadi");
        datesList.add(new Holiday(4, 14, year, mesadiVaisakhadi, false));

        Map rabindranathbirthday = new HashMap();
        rabindranathbirthday.put(LanguageLabels.SECOND_LANGUAGE,"Birthday of Rabindranath");
        datesList.add(new Holiday(5, 7, year, rabindranathbirthday, false));

        Map buddhaPurnimaVesak = new HashMap();
        buddhaPurnimaVesak.put(LanguageLabels.SECOND_LANGUAGE,"Buddha Purnima Vesak");
        datesList.add(new Holiday(5, 12, year, buddhaPurnimaVesak, false));

        Map rathYatra = new HashMap();
        rathYatra.put(LanguageLabels.SECOND_LANGUAGE,"Rath Yatra");
        datesList.add(new Holiday(6, 26, year, rathYatra, false));

        Map muhharamAhutra = new HashMap();
        muhharamAhutra.put(LanguageLabels.SECOND_LANGUAGE,"Muharram - Ashura");
        datesList.add(new Holiday(7, 27, year, muhharamAhutra, false));

        Map rakshaBandhan = new HashMap();
        rakshaBandhan.put(LanguageLabels.SECOND_LANGUAGE,"Raksha Bandhan");
        datesList.add(new Holiday(8, 8, year, rakshaBandhan, false));

        Map averyOtherDayTHING = new HashMap();
        averyOtherDayTHING.put(LanguageLabels.SECOND_LANGUAGE,"Independence Day");
        // This is the only entry whose final flag is true; every other Holiday in the list is
        // built with false.
        datesList.add(new Holiday(8, 15, year, averyOtherDayTHING, true));

        Map janmashtami = new HashMap();
        janmashtami.put(LanguageLabels.SECOND_LANGUAGE,"Janmashtami");
        // Janmashtami is added with the same month and day as the entry above, so 8/15 appears
        // twice in the list, once with the flag true and once with it false.
        datesList.add(new Holiday(8, 15, year, janmashtami, false));

        Map GaneshChaturthi = new HashMap();
        GaneshChaturthi.put(LanguageLabels.SECOND_LANGUAGE,"Ganesh Chaturthi - Vinayaka Chaturthi");
        datesList.add(new Holiday(8, 26, year, GaneshChaturthi, false));

        Map Onam = new HashMap();
        Onam.put(LanguageLabels.SECOND_LANGUAGE,"Onam");
        datesList.add(new Holiday(9, 5, year, Onam, false));

        Map MiladunNabi = new HashMap();
        MiladunNabi.put(LanguageLabels.SECOND_LANGUAGE,"Milad un-Nabi -Id-e-Milad");
        // Milad un-Nabi shares 9/5 with Onam, kept as two separate entries.
        datesList.add(new Holiday(9, 5, year, MiladunNabi, false));

        Map dussera = new HashMap();
        dussera.put(LanguageLabels.SECOND_LANGUAGE,"Dussehra");
        datesList.add(new Holiday(10, 1, year, dussera, false));

        Map GandhiJayanti = new HashMap();
        GandhiJayanti.put(LanguageLabels.SECOND_LANGUAGE,"Mahatma Gandhi Jayanti");
        datesList.add(new Holiday(10, 2, year, GandhiJayanti, false));

        Map MaharshiValmikiJayanti = new HashMap();
        MaharshiValmikiJayanti.put(LanguageLabels.SECOND_LANGUAGE,"Maharishi Valmiki Jayanti");
        datesList.add(new Holiday(10, 6, year, MaharshiValmikiJayanti, false));

        Map KarvaChauth = new HashMap();
        KarvaChauth.put(LanguageLabels.SECOND_LANGUAGE,"Karaka Chaturthi");
        datesList.add(new Holiday(10, 10, year, KarvaChauth, false));

        Map KaliChaudash = new HashMap();
        KaliChaudash.put(LanguageLabels.SECOND_LANGUAGE,"Naraka Chaturdasi");
        datesList.add(new Holiday(10, 19, year, KaliChaudash, false));

        Map Deepawali = new HashMap();
        Deepawali.put(LanguageLabels.SECOND_LANGUAGE,"Diwali - Deepavali");
        datesList.add(new Holiday(10, 21, year, Deepawali, false));

        Map  GovardhnaPuja= new HashMap();
        GovardhnaPuja.put(LanguageLabels.SECOND_LANGUAGE,"Govardhan Puja");
        // Govardhan Puja shares 10/21 with Diwali, the last of the same-day pairs.
        datesList.add(new Holiday(10, 21, year, GovardhnaPuja, false));

        Map  bhaiDuj= new HashMap();
        bhaiDuj.put(LanguageLabels.SECOND_LANGUAGE,"Bhai Duj");
        datesList.add(new Holiday(10, 22, year, bhaiDuj, false));

        Map  ChhatPuja= new HashMap();
        ChhatPuja.put(LanguageLabels.SECOND_LANGUAGE,"Chhat Puja");
        datesList.add(new Holiday(10, 27, year, ChhatPuja, false));

        Map  BirthdayGuruTeghBahadur= new HashMap();
        BirthdayGuruTeghBahadur.put(LanguageLabels.SECOND_LANGUAGE,"Guru Tegh Bahadur's Martyrdom Day");
        datesList.add(new Holiday(11, 24, year, BirthdayGuruTeghBahadur, false));

        Map christmasEve= new HashMap();
        christmasEve.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");
        datesList.add(new Holiday(12, 24, year, christmasEve, false));

        Map christmasDay= new HashMap();
        christmasDay.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        datesList.add(new Holiday(12, 25, year, christmasDay, false));

        // The list always holds 42 entries covering 37 distinct month-day pairs, since five dates
        // carry two holidays each; it is handed back as is, so a caller may change it without
        // affecting later calls, which build a new one.
        return datesList;
    }

    /**
     * Returns a new empty list for any date without reading the argument, so this provider
     * contributes no observances.
     */
    @Override
    public List<Observance> getEvents(Date date) {
        return new ArrayList<>();
    }
}
