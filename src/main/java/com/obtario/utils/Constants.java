/*
 * Gathers the app's shared string keys, integer ids, display texts, scoring values and seed data
 * into one class, with nested classes grouping related keys. Most members are static fields that
 * code reads in place. Three static builders each construct a new collection on every call: the
 * state-to-cities map, the education-to-courses map and the question list. As a result, one
 * caller's edits to a returned collection never reach another caller. Several key strings are
 * repeated across groups as separate literals, such as "total_marks", "papers" and
 * "total_right_answer", so each pair must be kept equal by hand.
 */
package com.obtario.utils;

import com.obtario.R;
import com.obtario.model.Questions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has only static members and nested static classes, so nothing in it needs an instance.
 */
public class Constants {
    /**
     * Both point values are 200 but are kept as separate constants. Changing the cost of redeeming
     * a paper leaves the referral reward as it is, and changing the referral reward leaves the
     * redeem cost as it is.
     */
    public static final int PAPER_REDEEM_POINT_VALUE=200;
    public static final int REFERRER_POINTS_VALUE = 200;

    /**
     * Paired by index with home_page_grid_images: position i shows texts[i] with images[i]. Both
     * arrays must keep the same nine entries in the same order. Adding a tile to only one array
     * shifts every later label onto the wrong picture, and leaves the last entry without a
     * partner.
     */
    public static final String [] home_page_grid_texts = {"FREE GPAT EXAMS","FREE GPAT NOTES","INBOX","P+ DELIGHTS","REWARD POINTS","P+ INVITE","FEEDBACK","REPORT CARD","CONTACT US"};
    /**
     * Each entry is a drawable id generated in R and checked at build time, so naming a drawable
     * that does not exist fails the build rather than a later run.
     */
    public static final int [] home_page_grid_images = {R.drawable.free_gpat_exams,R.drawable.free_gpat_notes,R.drawable.inbox,R.drawable.delights,R.drawable.reward_points,R.drawable.invite,R.drawable.feedback,R.drawable.reportcard,R.drawable.contact_us};
    /**
     * The fragment ids in this class run from 1 to 12 with no gaps or repeats (PROFILE 1,
     * P_INSIGHT 2, P_GUIDE 3, FREE_GPAT_PAPER 4 up to CONTACT_US 12), and they do not follow grid
     * order. Grid positions run from 0 to 8, so a tile's position cannot stand in for its id. A
     * new id must avoid every value already taken, including those declared further down.
     */
    public static final int P_GUIDE_FRAGMENT = 3;
    public static final int PROFILE_FRAGMENT = 1;
    public static final int P_INSIGHT_FRAGMENT=2;
    public static final int FREE_GPAT_NOTES_FRAGMENT=5;
    public static final int FREE_GPAT_PAPER_FRAGMENT = 4;
    /**
     * Holds the same value, 3, as P_GUIDE_FRAGMENT, so code cannot tell these two constants apart
     * by value alone.
     */
    public static final int INTRODUCTION_LINE=3;
    /**
     * This holds the same string as LOGIN_REGISTER.ISPROFILECOMPLETED ("isProfileCompleted"). Both
     * refer to one key, so changing one without the other makes them point at different keys.
     */
    public static final String IS_PROFILE_COMPLETE="isProfileCompleted";
    public static final String DEVICE_TOKEN = "deviceToken";
    /**
     * The constant's name and its stored value differ; the key is "report_card". Lookups must use
     * this constant rather than a string built from its name.
     */
    public static final String IS_FROM_REPORT_CARD ="report_card" ;
    /**
     * RESULT_CANCEL (123) and RESULT_LOGOUT (243) differ from each other and from the platform's
     * Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so neither can be mistaken for a standard
     * code.
     */
    public static final int RESULT_CANCEL = 123;
    /**
     * Holds "paper_no", which differs from PARSE.PAPER.PAPER_NO ("paperNo"), so the two keys are
     * not interchangeable. The same applies to MARKS_QUESTION_ATTEMPTED ("total_question") and
     * PARSE.PAPER.TOTAL_QUESTIONS ("totalQuestions").
     */
    public static final String PAPER_NAME = "paper_no";
    public static final String MARKS_QUESTION_ATTEMPTED = "total_question";
    /**
     * Unlike its neighbours this field is not final, so its value is read from the field at run
     * time, and an assignment anywhere changes what all later reads see.
     */
    public static  String PARSE_OBJECT_ID = "objectId";
    /**
     * Repeats the string of PARSE.PAPER.TOTAL_RIGHT_ANSWER ("total_right_answer") as a separate
     * literal, so both must change together.
     */
    public static final String TOTAL_RIGHT_ANSWER = "total_right_answer";
    /**
     * This is the same key string as PARSE.PAPER.TOTAL_MARKS ("total_marks").
     */
    public static final String TOTAL_MARKS = "total_marks" ;
    /**
     * The value "referrer" is a different key from LOGIN_REGISTER.REFERRER_CODE ("referrerCode"),
     * so one cannot be used to look up the other.
     */
    public static final String REFERRER_KEY_FOR_BROADCAST_RECEIVER ="referrer" ;
    public static final String NEW_UPDATE_FOUND = "new_update_found";
    public static final String IS_NEW_NOTIFICATION = "has_new_notification";
    public static final String NEW_NOTIFICATION_COUNTER = "new_notification_counter";
    public static final int FEEDBACK = 10;
    /**
     * The numbers in this text are plain literals. The 25 questions match the size of the list
     * from initializeQuestions, and (+4) and (-1) match RIGHT_ANSWER_MARK and WRONG_ANSWER_MARK,
     * but nothing links them. Changing a mark or the question count therefore needs a matching
     * edit here. Within this class the 30-minute duration appears only in this text.
     */
    public static final String TEST_INTRO = "This test contains total 25 multiple choice questions (MCQ).\n" +
            "The duration of this Test will be 30 minutes.\n" +
            "\n" +
            "For each correct answer to any MCQ, you will get (+4) Mark.\n" +
            "For each wrong answer to any MCQ, you will get (-1) Mark.\n" +
            "There will be “zero” marks for not attempted MCQ.\n" +
            "\n" +
            "Wish you Good Luck!!!\n";
    /**
     * With these marks a 25-question test ranges from -25 (all wrong) to 100 (all right). For
     * example, 20 right, 3 wrong and 2 skipped gives 20 * 4 + 3 * (-1) + 2 * 0 = 77.
     */
    public static final int WRONG_ANSWER_MARK = -1;
    public static final int RIGHT_ANSWER_MARK = 4;
    /**
     * SHOW_FRAGMENT is a string key, while the fragment ids above and below it are ints, so the
     * key names where an id is stored and is never itself an id.
     */
    public static final String SHOW_FRAGMENT = "ShowFragment";
    public static final int INBOX_FRAGMENT = 6;
    public static final int RESULT_LOGOUT = 243;
    public static final int P_DELIGHTS = 7;
    public static final int P_REWARD_POINTS = 8;
    public static final int P_INVITE = 9;
    public static final int REPORT_CARD = 11;
    public static final int CONTACT_US = 12;
    /**
     * These fields are static but not final. They are therefore not compile-time constants: each
     * use reads the field at run time, and an assignment anywhere changes the key for every later
     * read.
     */
    public static class LOGIN_REGISTER {
        public static String USER_ID = "id";
        public static String EMAIL = "email";
        public static String USER_NAME = "username";
        /**
         * Keys in this group mix casing, such as "id", "FirstName", "emailVerified" and
         * "isProfileCompleted". String keys are case-sensitive, so each must be used exactly as
         * written here, including the spelling "Collage".
         */
        public static String FIRST_NAME = "FirstName";
        public static String MOBILE = "Mobile";
        public static String GENDER = "Gender";
        public static String IS_EMAIL_VERIFIED = "emailVerified";
        public static String EDUCATION = "Education";
        public static String COURSE = "Course";
        public static String FULL_NAME_OF_COLLAGE = "Collage";
        public static String STATE = "State";
        public static String CITY = "City";
        public static String ISPROFILECOMPLETED = "isProfileCompleted";
        public static String IMAGE="Image";
        /**
         * This value and PARSE.PAPER.PAPERS are both "papers" but are separate literals that must
         * stay equal. ACCESSED_PAPERS ("accessedPapers") is a different key altogether.
         */
        public static  String PAPERS = "papers";
        public static String LAST_NAME = "LastName";
        public static String PASSWORD="password";
        /**
         * Unlike the other entries, GENDER_MALE and GENDER_FEMALE hold uppercase words rather than
         * key names. String.equals is case-sensitive, so "male" does not equal GENDER_MALE.
         */
        public static String GENDER_MALE="MALE";
        public static String GENDER_FEMALE="FEMALE";
        public static String REFERRER_CODE = "referrerCode";
        public static String ACCESSED_PAPERS = "accessedPapers";
    }
    /**
     * PARSE.PAPER's fields are final compile-time constants, so the compiler copies their values
     * into the classes that read them. A changed value only takes effect in classes that are
     * recompiled.
     */
    public static class PARSE{
        public static class PAPER {
            public static final String PAPERS = "papers";
            public static final String PAPER_NO = "paperNo";
            public static final String TOTAL_QUESTIONS = "totalQuestions";
            public static final  String TOTAL_MARKS = "total_marks";
            /**
             * This one group mixes snake_case keys (total_wrong_answer, attempted_question_no)
             * with camelCase ones (paperNo, totalQuestions), so each key has to be used exactly as
             * declared.
             */
            public static final String TOTAL_WRONG_ANSWER = "total_wrong_answer";
            public static final String TOTAL_RIGHT_ANSWER = "total_right_answer";
            public static final String USER_SELECTED_ANSWER = "user_selected_answer";
            public static final String ATTEMPTED_QUESTION_NO ="attempted_question_no" ;
        }
    }
    /**
     * Builds a new map from each of 36 state or union territory names to an array of its cities on
     * every call, so a caller may change the map or its arrays without affecting others. HashMap
     * keeps no insertion order, so iterating the keys gives an unspecified order, and callers that
     * need alphabetical order must sort them. Looking up a name that is not a key, including a
     * different spelling, returns null.
     */
    public static HashMap<String,String[]> initStateAndCities(){
        HashMap<String,String[]> stateNCitiesList = new HashMap<>();
        // put replaces any earlier array stored under the same key rather than merging with it, so
        // each state must appear exactly once. Within an array, cities keep the order written
        // here.
        stateNCitiesList.put("Andaman and Nicobar Islands",new String[]{"Port Blair"});
        stateNCitiesList.put("Andhra Pradesh",new String[]{"Visakhapatnam","Vijayawada","Guntur","Nellore","Kurnool","Rajahmundry",
                "Kakinada","Tirupati","Anantapur","Kadapa","Vizianagaram","Eluru","Ongole","Nandyal","Machilipatnam","Adoni","Tenali",
                "Chittoor","Hindupur","Proddatur","Bhimavaram","Madanapalle","Guntakal","Dharmavaram","Gudivada","Srikakulam",
                "Narasaraopet","Rajampet","Tadpatri","Tadepalligudem","Chilakaluripet","Yemmiganur","Kadiri","Chirala","Anakapalle",
                "Kavali","Palacole","Sullurpeta","Tanuku","Rayachoti","Srikalahasti","Bapatla","Naidupet","Nagari","Gudur","Vinukonda",
                "Narasapuram","Nuzvid","Markapur","Ponnur","Kandukur","Bobbili","Rayadurg","Samalkot","Jaggaiahpet","Tuni",
                "Amalapuram","Bheemunipatnam","Venkatagiri","Sattenapalle","Pithapuram","Palasa Kasibugga","Parvathipuram",
                "Macherla","Gooty","Salur","Mandapeta","Jammalamadugu","Peddapuram","Punganur","Nidadavole","Repalle",
                "Ramachandrapuram","Kovvur","Tiruvuru","Uravakonda","Narsipatnam","Yerraguntla","Pedana","Puttur","Renigunta",
                "Rajam","Srisailam Project (Right Flank Colony) Township"});
        stateNCitiesList.put("Arunachal Pradesh",new String []{"Naharlagun","Pasighat","Itanagar"});
        stateNCitiesList.put("Assam",new String[]{"Guwahati","Dispur","Silchar","Dibrugarh","Nagaon","Tinsukia","Jorhat",
                "Bongaigaon City","Dhubri","Diphu","North Lakhimpur","Tezpur","Karimganj","Sibsagar","Goalpara","Barpeta",
                "Lanka","Lumding","Mankachar","Nalbari","Rangia","Margherita","Mangaldoi","Silapathar","Mariani","Marigaon"});
        stateNCitiesList.put("Bihar",new String[]{"Patna",
                "Gaya","Bhagalpur",
                "Muzaffarpur","Darbhanga",
                "Arrah","Begusarai",
                "Chhapra","Katihar",
                "Munger","Purnia",
                "Saharsa","Sasaram",
                "Hajipur","Dehri-on-Sone",
                "Bettiah","Motihari",
                "Bagaha","Siwan",
                "Kishanganj","Jamalpur",
                "Buxar","Jehanabad",
                "Aurangabad","Lakhisarai",
                "Nawada","Jamui",
                "Sitamarhi","Araria",
                "Gopalganj","Madhubani",
                "Masaurhi","Samastipur",
                "Mokameh","Supaul",
                "Dumraon","Arwal",
                "Forbesganj","BhabUrban Agglomeration",
                "Narkatiaganj","Naugachhia",
                "Madhepura","Sheikhpura",
                "Sultanganj","Raxaul Bazar",
                "Ramnagar","Mahnar Bazar",
                "Warisaliganj","Revelganj",
                "Rajgir","Sonepur",
                "Sherghati","Sugauli",
                "Makhdumpur","Maner",
                "Rosera","Nokha",
                "Piro","Rafiganj",
                "Marhaura","Mirganj",
                "Lalganj","Murliganj",
                "Motipur","Manihari",
                "Sheohar","Maharajganj",
                "Silao","Barh",
                "Asarganj"});
        // Single-city arrays like this one are ordinary entries. No state maps to an empty array,
        // so every listed state returns at least one city.
        stateNCitiesList.put("Chandigarh",new String[]{"Chandigarh"});
        stateNCitiesList.put("Chhattisgarh",new String[]{"Raipur","Bhilai Nagar","Korba","Bilaspur","Durg","Rajnandgaon"
                ,"Jagdalpur","Raigarh","Ambikapur","Mahasamund","Dhamtari","Chirmiri","Bhatapara","Dalli-Rajhara","Naila Janjgir"
                ,"Tilda Newra","Mungeli","Manendragarh","Sakti"});
        stateNCitiesList.put("Dadra and Nagar Haveli",new String[]{"Silvassa"});
        stateNCitiesList.put("Daman and Diu",new String[]{"Daman"});
        stateNCitiesList.put("Delhi",new String[]{"Delhi","New Delhi"});
        stateNCitiesList.put("Goa",new String[]{"Marmagao","Panaji","Margao","Mapusa"});
        stateNCitiesList.put("Gujarat",new String[]{"Ahmedabad","Surat","Vadodara","Rajkot","Bhavnagar","Jamnagar","Nadiad",
                "Porbandar","Anand","Morvi","Mahesana","Bharuch","Vapi","Navsari","Veraval","Gandhinagar","Bhuj","Godhra",
                "Palanpur","Valsad","Patan","Deesa","Amreli","Anjar","Dhoraji","Khambhat","Mahuva","Keshod","Wadhwan",
                "Ankleshwar","Savarkundla","Kadi","Visnagar","Upleta","Una","Sidhpur","Unjha","Mangrol","Viramgam","Modasa",
                "Palitana","Petlad","Kapadvanj","Sihor","Wankaner","Limbdi","Mandvi","Thangadh","Vyara","Padra","Lunawada",
                "Rajpipla","Vapi","Umreth","Sanand","Rajula","Radhanpur","Mahemdabad","Ranavav","Tharad","Mansa","Umbergaon",
                "Talaja","Vadnagar","Manavadar","Salaya","Vijapur","Pardi","Rapar","Songadh","Lathi","Adalaj","Chhapra"});
        stateNCitiesList.put("Haryana",new String[]{"Faridabad","Gurgaon","Hisar","Rohtak","Panipat","Karnal","Sonipat",
                "Yamunanagar","Panchkula","Bhiwani","Bahadurgarh","Jind","Sirsa","Thanesar","Kaithal","Palwal","Rewari","Hansi",
                "Narnaul","Fatehabad","Gohana","Tohana","Narwana","Mandi Dabwali","Charkhi Dadri","Shahbad","Pehowa","Samalkha",
                "Pinjore","Ladwa","Sohna","Safidon","Taraori","Mahendragarh","Ratia","Rania","Sarsod"});
        stateNCitiesList.put("Himachal Pradesh",new String[]{"Shimla","Mandi","Solan","Nahan","Sundarnagar","Palampur"});
        stateNCitiesList.put("Jammu and Kashmir",new String[]{"Srinagar","Jammu","Baramula","Anantnag","Sopore","KathUrban Agglomeration","Rajauri","Punch","Udhampur"});
        stateNCitiesList.put("Jharkhand",new String[]{"Dhanbad","Ranchi","Jamshedpur","Bokaro Steel City","Deoghar",
                "Phusro","Adityapur","Hazaribag","Giridih","Ramgarh","Jhumri Tilaiya","Saunda","Sahibganj","Medininagar (Daltonganj)",
                "Chaibasa","Chatra","Gumia","Dumka","Madhupur","Chirkunda","Pakaur","Simdega","Musabani","Mihijam","Patratu","Lohardaga",
                "Tenu dam-cum-Kathhara"});
        stateNCitiesList.put("Karnataka",new String[]{"Bengaluru","Hubli-Dharwad","Belagavi","Mangaluru","Davanagere","Ballari",
                "Tumkur","Shivamogga","Raayachuru","Robertson Pet","Kolar","Mandya","Udupi","Chikkamagaluru","Karwar","Ranebennuru",
                "Ranibennur","Ramanagaram","Gokak","Yadgir","Rabkavi Banhatti","Shahabad","Sirsi","Sindhnur","Tiptur","Arsikere",
                "Nanjangud","Sagara","Sira","Puttur","Athni","Mulbagal","Surapura","Siruguppa","Mudhol","Sidlaghatta","Shahpur","Saundatti-Yellamma",
                "Wadi","Manvi","Nelamangala","Lakshmeshwar","Ramdurg","Nargund","Tarikere","Malavalli","Savanur","Lingsugur","Vijayapura","Sankeshwara",
                "Madikeri","Talikota","Sedam","Shikaripur","Mahalingapura","Mudalagi","Muddebihal","Pavagada","Malur","Sindhagi","Sanduru",
                "Afzalpur","Maddur","Madhugiri","Tekkalakote","Terdal","Mudabidri","Magadi","Navalgund","Shiggaon","Shrirangapattana","Sindagi",
                "Sakaleshapura","Srinivaspur","Ron","Mundargi","Sadalagi","Piriyapatna","Adyar","Mysore"});
        stateNCitiesList.put("Kerala",new String[]{"Thiruvananthapuram","Kochi","Kozhikode","Kollam","Thrissur","Palakkad",
                "Alappuzha","Malappuram","Ponnani","Vatakara","Kanhangad","Taliparamba","Koyilandy","Neyyattinkara","Kayamkulam",
                "Nedumangad","Kannur","Tirur","Kottayam","Kasaragod","Kunnamkulam","Ottappalam","Thiruvalla","Thodupuzha","Chalakudy",
                "Changanassery","Punalur","Nilambur","Cherthala","Perinthalmanna","Mattannur","Shoranur","Varkala","Paravoor",
                "Pathanamthitta","Peringathur","Attingal","Kodungallur","Pappinisseri","Chittur-Thathamangalam","Muvattupuzha","Adoor",
                "Mavelikkara","Mavoor","Perumbavoor","Vaikom","Palai","Panniyannur","Guruvayoor","Puthuppally","Panamattom"});
        stateNCitiesList.put("Lakshadweep",new String[]{"Kavaratti"});
        stateNCitiesList.put("Madhya Pradesh",new String[]{"Indore","Bhopal","Jabalpur","Gwalior","Ujjain",
                "Sagar","Ratlam","Satna","Murwara (Katni)","Morena","Singrauli","Rewa","Vidisha","Ganjbasoda","Shivpuri",
                "Mandsaur","Neemuch","Nagda","Itarsi","Sarni","Sehore","Mhow Cantonment","Seoni","Balaghat","Ashok Nagar","Tikamgarh",
                "Shahdol","Pithampur","Alirajpur","Mandla","Sheopur","Shajapur","Panna","Raghogarh-Vijaypur","Sendhwa","Sidhi",
                "Pipariya","Shujalpur","Sironj","Pandhurna","Nowgong","Mandideep","Sihora","Raisen","Lahar","Maihar","Sanawad",
                "Sabalgarh","Umaria","Porsa","Narsinghgarh","Malaj Khand","Sarangpur","Mundi","Nepanagar","Pasan","Mahidpur","Seoni-Malwa",
                "Rehli","Manawar","Rahatgarh","Panagar","Wara Seoni","Tarana","Sausar","Rajgarh","Niwari","Mauganj","Manasa","Nainpur",
                "Prithvipur","Sohagpur","Nowrozabad (Khodargama)","Shamgarh","Maharajpur","Multai","Pali","Pachore","Rau","Mhowgaon",
                "Vijaypur","Narsinghgarh"});
        stateNCitiesList.put("Maharashtra",new String[]{"Mumbai","Pune","Nagpur","Thane","Nashik","Kalyan-Dombivali","Vasai-Virar",
                "Solapur","Mira-Bhayandar","Bhiwandi","Amravati","Nanded-Waghala","Sangli","Malegaon","Akola","Latur","Dhule","Ahmednagar",
                "Ichalkaranji","Parbhani","Panvel","Yavatmal","Achalpur","Osmanabad","Nandurbar","Satara","Wardha","Udgir","Aurangabad",
                "Amalner","Akot","Pandharpur","Shrirampur","Parli","Washim","Ambejogai","Manmad","Ratnagiri","Uran Islampur","Pusad",
                "Sangamner","Shirpur-Warwade","Malkapur","Wani","Lonavla","Talegaon Dabhade","Anjangaon","Umred","Palghar","Shegaon",
                "Ozar","Phaltan","Yevla","Shahade","Vita","Umarkhed","Warora","Pachora","Tumsar","Manjlegaon","Sillod","Arvi","Nandura",
                "Vaijapur","Wadgaon Road","Sailu","Murtijapur","Tasgaon","Mehkar","Yawal","Pulgaon","Nilanga","Wai","Umarga","Paithan",
                "Rahuri","Nawapur","Tuljapur","Morshi","Purna","Satana","Pathri","Sinnar","Uchgaon","Uran","Pen","Karjat","Manwath",
                "Partur","Sangole","Mangrulpir","Risod","Shirur","Savner","Sasvad","Pandharkaoda","Talode","Shrigonda","Shirdi","Raver",
                "Mukhed","Rajura","Vadgaon Kasba","Tirora","Mahad","Lonar","Sawantwadi","Pathardi","Pauni","Ramtek","Mul","Soyagaon","Mangalvedhe",
                "Narkhed","Shendurjana","Patur","Mhaswad","Loha","Nandgaon","Warud"});
        stateNCitiesList.put("Manipur",new String[]{"Imphal","Thoubal","Lilong","Mayang Imphal"});
        stateNCitiesList.put("Meghalaya",new String[]{"Shillong","Tura","Nongstoin"});
        stateNCitiesList.put("Mizoram",new String[]{"Aizawl","Lunglei","Saiha"});
        stateNCitiesList.put("Nagaland",new String[]{"Dimapur","Kohima","Zunheboto","Tuensang","Wokha","Mokokchung"});
        stateNCitiesList.put("Odisha",new String[]{"Bhubaneswar","Cuttack","Raurkela",
                "Brahmapur","Sambalpur","Puri","Baleshwar Town","Baripada Town","Bhadrak","Balangir","Jharsuguda","Bargarh","Paradip",
                "Bhawanipatna","Dhenkanal","Barbil","Kendujhar","Sunabeda","Rayagada","Jatani","Byasanagar","Kendrapara","Rajagangapur",
                "Parlakhemundi","Talcher","Sundargarh","Phulabani","Pattamundai","Titlagarh","Nabarangapur","Soro","Malkangiri",
                "Rairangpur","Tarbha"});
        stateNCitiesList.put("Puducherry",new String[]{"Pondicherry","Karaikal","Yanam","Mahe"});
        stateNCitiesList.put("Punjab",new String[]{"Ludhiana","Patiala","Amritsar","Jalandhar","Bathinda","Pathankot","Hoshiarpur","Batala","Moga","Malerkotla","Khanna","Mohali","Barnala","Firozpur","Phagwara","Kapurthala","Zirakpur","Kot Kapura","Faridkot","Muktsar","Rajpura","Sangrur","Fazilka","Gurdaspur","Kharar","Gobindgarh","Mansa","Malout","Nabha","Tarn Taran","Jagraon","Sunam","Dhuri","Firozpur Cantt.","Sirhind Fatehgarh Sahib","Rupnagar","Jalandhar Cantt.","Samana","Nawanshahr","Rampura Phul","Nangal","Nakodar","Zira","Patti","Raikot","Longowal","Urmar Tanda","Morinda, India","Phillaur","Pattran","Qadian","Sujanpur","Mukerian","Talwara"});
        stateNCitiesList.put("Rajasthan",new String[]{"Jaipur","Jodhpur","Bikaner","Udaipur","Ajmer","Bhilwara","Alwar","Bharatpur","Pali","Barmer","Sikar","Tonk","Sadulpur","Sawai Madhopur","Nagaur","Makrana","Sujangarh","Sardarshahar","Ladnu","Ratangarh","Nokha","Nimbahera","Suratgarh","Rajsamand","Lachhmangarh","Rajgarh (Churu)","Nasirabad","Nohar","Phalodi","Nathdwara","Pilani","Merta City","Sojat","Neem-Ka-Thana","Sirohi","Pratapgarh","Rawatbhata","Sangaria","Lalsot","Pilibanga","Pipar City","Taranagar","Vijainagar, Ajmer","Sumerpur","Sagwara","Ramganj Mandi","Lakheri","Udaipurwati","Losal","Sri Madhopur","Ramngarh","Rawatsar","Rajakhera","Shahpura","Shahpura","Raisinghnagar","Malpura","Nadbai","Sanchore","Nagar","Rajgarh (Alwar)","Sheoganj","Sadri","Todaraisingh","Todabhim","Reengus","Rajaldesar","Sadulshahar","Sambhar","Prantij","Mount Abu","Mangrol","Phulera","Mandawa","Pindwara","Mandalgarh","Takhatgarh"});
        stateNCitiesList.put("Sikkim",new String[]{"Gangtok","Namchi","Ghezing"});
        stateNCitiesList.put("Tamil Nadu",new String[]{"Chennai","Coimbatore","Madurai","Tiruchirappalli","Salem","Tirunelveli","Tiruppur","Ranipet","Nagercoil","Thanjavur","Vellore","Kancheepuram","Erode","Tiruvannamalai","Pollachi","Rajapalayam","Sivakasi","Pudukkottai","Neyveli (TS)","Nagapattinam","Viluppuram","Tiruchengode","Vaniyambadi","Theni Allinagaram","Udhagamandalam","Aruppukkottai","Paramakudi","Arakkonam","Virudhachalam","Srivilliputhur","Tindivanam","Virudhunagar","Karur","Valparai","Sankarankovil","Tenkasi","Palani","Pattukkottai","Tirupathur","Ramanathapuram","Udumalaipettai","Gobichettipalayam","Thiruvarur","Thiruvallur","Panruti","Namakkal","Thirumangalam","Vikramasingapuram","Nellikuppam","Rasipuram","Tiruttani","Nandivaram-Guduvancheri","Periyakulam","Pernampattu","Vellakoil","Sivaganga","Vadalur","Rameshwaram","Tiruvethipuram","Perambalur","Usilampatti","Vedaranyam","Sathyamangalam","Puliyankudi","Nanjikottai","Thuraiyur","Sirkali","Tiruchendur","Periyasemur","Sattur","Vandavasi","Tharamangalam","Tirukkoyilur","Oddanchatram","Palladam","Vadakkuvalliyur","Tirukalukundram","Uthamapalayam","Surandai","Sankari","Shenkottai","Vadipatti","Sholingur","Tirupathur","Manachanallur","Viswanatham","Polur","Panagudi","Uthiramerur","Thiruthuraipoondi","Pallapatti","Ponneri","Lalgudi","Natham","Unnamalaikadai","P.N.Patti","Tharangambadi","Tittakudi","Pacode","O' Valley","Suriyampalayam","Sholavandan","Thammampatti","Namagiripettai","Peravurani","Parangipettai","Pudupattinam","Pallikonda","Sivagiri","Punjaipugalur","Padmanabhapuram","Thirupuvanam"});
        stateNCitiesList.put("Telangana",new String[]{"Hyderabad","Warangal","Nizamabad","Karimnagar","Ramagundam","Khammam","Mahbubnagar","Mancherial","Adilabad","Suryapet","Jagtial","Miryalaguda","Nirmal","Kamareddy","Kothagudem","Bodhan","Palwancha","Mandamarri","Koratla","Sircilla","Tandur","Siddipet","Wanaparthy","Kagaznagar","Gadwal","Sangareddy","Bellampalle","Bhongir","Vikarabad","Jangaon","Bhadrachalam","Bhainsa","Farooqnagar","Medak","Narayanpet","Sadasivpet","Yellandu","Manuguru","Kyathampalle","Nagarkurnool"});
        // Some city names appear under more than one state, for example Udaipur and Pratapgarh
        // under both Rajasthan and Tripura. A city name alone therefore does not identify its
        // state.
        stateNCitiesList.put("Tripura",new String[]{"Agartala","Udaipur","Dharmanagar","Pratapgarh","Kailasahar","Belonia","Khowai"});
        stateNCitiesList.put("Uttar Pradesh",new String[]{"Lucknow","Kanpur","Firozabad","Agra","Meerut","Varanasi",
                "Allahabad","Amroha","Moradabad","Aligarh","Saharanpur","Noida","Loni","Jhansi","Shahjahanpur","Rampur",
                "Modinagar","Hapur","Etawah","Sambhal","Orai","Bahraich","Unnao","Rae Bareli","Lakhimpur","Sitapur","Lalitpur",
                "Pilibhit","Chandausi","Hardoi ","Azamgarh","Khair","Sultanpur","Tanda","Nagina","Shamli","Najibabad","Shikohabad",
                "Sikandrabad","Shahabad, Hardoi","Pilkhuwa","Renukoot","Vrindavan","Ujhani","Laharpur","Tilhar","Sahaswan","Rath",
                "Sherkot","Kalpi","Tundla","Sandila","Nanpara","Sardhana","Nehtaur","Seohara","Padrauna","Mathura","Thakurdwara",
                "Nawabganj","Siana","Noorpur","Sikandra Rao","Puranpur","Rudauli","Thana Bhawan","Palia Kalan","Zaidpur","Nautanwa",
                "Zamania","Shikarpur, Bulandshahr","Naugawan Sadat","Fatehpur Sikri","Shahabad, Rampur","Robertsganj","Utraula",
                "Sadabad","Rasra","Lar","Lal Gopalganj Nindaura","Sirsaganj","Pihani","Shamsabad, Agra","Rudrapur","Soron",
                "SUrban Agglomerationr","Samdhan","Sahjanwa","Rampur Maniharan","Sumerpur","Shahganj","Tulsipur",
                "Tirwaganj","PurqUrban Agglomerationzi","Shamsabad, Farrukhabad","Warhapur","Powayan","Sandi","Achhnera","Naraura","Nakur",
                "Sahaspur","Safipur","Reoti","Sikanderpur","Saidpur","Sirsi","Purwa","Parasi","Lalganj","Phulpur","Shishgarh",
                "Sahawar","Samthar","Pukhrayan","Obra","Niwai"});
        stateNCitiesList.put("Uttarakhand",new String[]{"Dehradun","Hardwar","Haldwani-cum-Kathgodam","Srinagar",
                "Kashipur","Roorkee","Rudrapur","Rishikesh","Ramnagar","Pithoragarh","Manglaur","Nainital","Mussoorie",
                "Tehri","Pauri","Nagla","Sitarganj","Bageshwar"});
        stateNCitiesList.put("West Bengal",new String[]{"Kolkata","Siliguri","Asansol","Raghunathganj","Kharagpur","Naihati","English Bazar","Baharampur",
                "Hugli-Chinsurah","Raiganj","Jalpaiguri","Santipur","Balurghat","Medinipur","Habra","Ranaghat",
                "Bankura","Nabadwip","Darjiling","Purulia","Arambagh","Tamluk","AlipurdUrban Agglomerationr","Suri",
                "Jhargram","Gangarampur","Rampurhat","Kalimpong","Sainthia","Taki","Murshidabad","Memari","Paschim Punropara",
                "Tarakeswar","Sonamukhi","PandUrban Agglomeration","Mainaguri","Malda","Panchla","Raghunathpur","Mathabhanga",
                "Monoharpur","Srirampore","Adra"});
        return stateNCitiesList;
    }

    /**
     * Builds a fresh map with four keys from education level to course choices on each call. As
     * with initStateAndCities, the keys come back in no guaranteed order. "Searching Job" appears
     * in all four arrays, so a course value alone does not reveal its level.
     */
    public static HashMap<String,String[]> initEducationNCourses(){
        HashMap<String,String[]> educationNCoursesList = new HashMap<>();
        // B.Pharm lists eight semesters and M.Pharm four, each written as "<level> Sem-n", with
        // "Searching Job" last.
        educationNCoursesList.put("B.Pharm",new String[]{"B.Pharm Sem-1","B.Pharm Sem-2","B.Pharm Sem-3","B.Pharm Sem-4","B.Pharm Sem-5"
                ,"B.Pharm Sem-6","B.Pharm Sem-7","B.Pharm Sem-8","Searching Job"});
        educationNCoursesList.put("M.Pharm",new String[]{"M.Pharm Sem-1","M.Pharm Sem-2","M.Pharm Sem-3","M.Pharm Sem-4","Searching Job"});
        educationNCoursesList.put("Ph.D",new String[]{"Ongoing","Searching Job"});
        educationNCoursesList.put("Pharma Researcher/Faculty",new String[]{"Searching Job","Business Opportunity"});
        return educationNCoursesList;
    }
    /**
     * Some of these titles repeat home grid texts ("INBOX", "P+ DELIGHTS", "FEEDBACK", "CONTACT
     * US") and some differ: "FREE GPAT PAPERS" against the grid's "FREE GPAT EXAMS", and "P+
     * REWARD POINTS" against "REWARD POINTS". Nothing links the two sets, so renaming a tile
     * leaves its title unchanged.
     */
    public static class TITLE {
        public static  final String P_PLUS_INVITE = "P+ INVITE";
        public static final String P_PLUS_PROFILE = "P+ Profile";
        public static final String P_PLUS_GUIDE="P+ Guide";
        public static final String P_PLUS_INSIGHT="P+ Insight";
        public static final String FREE_GPAT_PAPERS="FREE GPAT PAPERS";
        public static final String FREE_GPAT_NOTES="FREE GPAT NOTES";
        public static final String CONTACT_US = "CONTACT US";
        public static final String P_PLUS_DELIGHT = "P+ DELIGHTS";
        public static final String INBOX = "INBOX";
        public static final String REPORT_CARD="REPORT CARD";
        public static final String FEEDBACK = "FEEDBACK";
        public static final String P_PLUS_REWARD_POINTS = "P+ REWARD POINTS";
    }

    /**
     * Builds the 25-question test from two fixed questions and returns a new list on every call,
     * so a caller can mutate it without touching another call's list.
     */
    public static ArrayList<Questions> initializeQuestions(){
        ArrayList<Questions> questionList= new ArrayList<>();
        // Each pass adds two new Questions objects, alternating que1 and que2; the list is cut to
        // the 25 questions that TEST_INTRO tells the user of.
        for( int i=0;i<25;i++) {

            // Creating the objects inside the loop gives each list slot its own instance, so
            // setting state on one question never changes another. The right answer number pairs
            // with an option slot: 4 with the text set through setAnswer4 here, and 1 with
            // setAnswer1 below. Reordering the options requires changing the number to match.
            Questions que1 = new Questions();
            que1.setQuestion("1. Which of the following is the first process that must occur before a drug can become available for absorption from a tablet dosage form?");
            que1.setAnswer1("(a) Dissolution of the drug in GI fluids");
            que1.setAnswer2("(b) Dissolution of the drug in epithelium");
            que1.setAnswer3("(c) Ionization of the drug");
            que1.setAnswer4("(d) Disintegration of the drug");
            que1.setRightAnswer(4);
            questionList.add(que1);
            Questions que2 = new Questions();
            que2.setQuestion("2. The Wurster process can be used to");
            que2.setAnswer1("(a) Coat tablets");
            que2.setAnswer2("(b) Determine the disintegration time");
            que2.setAnswer3("(c) Gas sterilize parenteral solution");
            que2.setAnswer4("(d) Automatic filling of capsules");
            que2.setRightAnswer(1);
            questionList.add(que2);
        }

        // The loop adds 50 entries, two per pass, and subList(0, 25) keeps the first 25. Even
        // positions 0 to 24 hold que1 and odd positions 1 to 23 hold que2, giving 13 and 12 of
        // each. subList is only a view of the 50-entry list, so copying it yields a standalone
        // list of exactly 25. The loop must run at least 13 times, because fewer than 25 entries
        // make subList throw IndexOutOfBoundsException.
        return new ArrayList<>(questionList.subList(0, 25));
    }
}
