-- Invented sample data, not real registrations: every drug, company, number and text here is made up.

INSERT INTO all_act_comps (all_act_comps_id, all_act_comps) VALUES
    (10, 'PARACETAMOL'),
    (11, 'ZOLTRIPTAN'),
    (12, 'HYDROCORTISONE');

INSERT INTO vellalor (vellalor_id, vellalor, vellalor_heb, all_act_comps_id, all_route_of_admin) VALUES
    (1, 'PARAMOL',   'פרמול',     10, 'ORAL'),
    (2, 'NOVAPAIN',  'נובפיין',   10, 'ORAL, RECTAL'),
    (3, 'ZOLTRIX',   'זולטריקס',  11, 'NASAL'),
    (4, 'DERMACORT', 'דרמקורט',   12, 'TOPICAL');

INSERT INTO trade_name (trade_name_id, trade_name, trade_name_heb) VALUES
    (101, 'PARAMOL 500 MG TABLETS',        'פרמול 500 מ"ג טבליות'),
    (102, 'PARAMOL 250 MG SYRUP',          'פרמול 250 מ"ג סירופ'),
    (201, 'NOVAPAIN 250 MG SUPPOSITORIES', 'נובפיין 250 מ"ג נרות'),
    (301, 'ZOLTRIX 5 MG NASAL SPRAY',      'זולטריקס 5 מ"ג תרסיס לאף'),
    (401, 'DERMACORT 1% CREAM',            'דרמקורט 1% קרם'),
    (402, 'DERMACORT 1% OINTMENT',         'דרמקורט 1% משחה');

INSERT INTO company (company_id, company) VALUES
    (1, 'ORVANEL PHARMA LTD'),
    (2, 'KELMARO LABORATORIES GMBH'),
    (3, 'TIVERON HEALTH LTD');

INSERT INTO indication (indication_id, indication) VALUES
    (1, 'Relief of mild to moderate pain and fever:- Headache.- Toothache.- Muscle and joint aches.'),
    (2, 'Relief of pain and fever in children.'),
    (3, 'Relief of pain and fever when oral use is not possible.'),
    (4, 'Acute treatment of migraine attacks with or without aura in adults.'),
    (5, 'Short-term relief of itching and inflammation of the skin: - Mild eczema. - Insect bites.');

INSERT INTO regmed (reg_id, vellalor_id, regno, trade_name_id, manufacturer_id, reg_owner_id, indication_id,
                    health_basket, appl_date, reg_date, exp_date, OTC) VALUES
    (101, 1, '123-45-67890-00', 101, 1, 3, 1, 1, '2014-02-10', '2015-03-12', '2030-03-11', 1),
    (102, 1, '123-46-67891-00', 102, 1, 3, 2, 0, '2016-05-02', '2017-01-20', '2027-01-19', 1),
    (201, 2, '134-12-30452-00', 201, 2, 3, 3, 0, '2018-09-30', '2019-06-04', '2029-06-03', 2),
    (301, 3, '145-77-31208-00', 301, 2, 2, 4, 0, '2019-11-14', '2020-10-01', '2030-09-30', 0),
    (401, 4, '156-03-29911-00', 401, 1, 1, 5, 0, '2012-01-05', '2012-12-17', '2027-12-16', 0),
    -- An OTC form of a prescription drug, stored without an indication or active components.
    (402, 4, '156-03-29912-00', 402, 1, 1, NULL, 1, '2013-04-08', '2014-02-03', '2029-02-02', 1);

INSERT INTO route_of_admin (route_of_admin_id, route_of_admin) VALUES
    (1, 'ORAL'),
    (2, 'RECTAL'),
    (3, 'NASAL'),
    (4, 'TOPICAL');

INSERT INTO regmed_route_of_admin (reg_id, route_of_admin_id) VALUES
    (101, 1), (102, 1), (201, 1), (201, 2), (301, 3), (401, 4), (402, 4);

INSERT INTO dosage_form (dosage_form_id, dosage_form) VALUES
    (1, 'TABLETS'),
    (2, 'SYRUP'),
    (3, 'SUPPOSITORIES'),
    (4, 'NASAL SPRAY'),
    (5, 'CREAM');

INSERT INTO act_comp (act_comp_id, act_comp) VALUES
    (1, 'PARACETAMOL'),
    (2, 'ZOLTRIPTAN'),
    (3, 'HYDROCORTISONE');

INSERT INTO regactcomp (reg_id, act_comp_id, dosage_form_id, dosage, combi) VALUES
    (101, 1, 1, '500 MG', 0),
    (102, 1, 2, '250 MG', 0),
    (201, 1, 3, '250 MG', 0),
    (301, 2, 4, '5 MG',   0),
    (401, 3, 5, '1 %',    0);

INSERT INTO basket_framework (basket_framework_id, basket_framework) VALUES
    (1, 'The drug is included in the basket for:' || char(10)
        || char(9) || 'Chronic pain of musculoskeletal origin' || char(10)
        || char(9) || char(9) || 'when anti-inflammatory drugs are not tolerated' || char(10)
        || char(9) || 'Fever in patients treated at home' || char(10)
        || 'Up to 100 tablets a month.'),
    (2, 'The drug is included in the basket for:' || char(10) || char(10)
        || char(9) || 'Chronic hand eczema');

INSERT INTO type_basket_limitation (type_basket_limitation_id, type_basket_limitation) VALUES
    (1, 'On a specialist''s prescription only'),
    (2, 'Without limitation');

INSERT INTO basket (reg_id, basket_framework_id, type_basket_limitation_id, in_basket_since, remarks, form_remarks, class_effect) VALUES
    (101, 1, 1, '2016-01-01', 'Reviewed at the yearly basket update.', 'Packs of 20 and 30 tablets only.', 'Analgesics - anilides'),
    (402, 2, 2, '2015-01-01', NULL, NULL, NULL);

INSERT INTO price_moh (code_price, code_pharmasoft, code_yrpa, tachshir_name, size_of_package, max_price, max_price_after_taxes, type_med) VALUES
    ('90011', '551001', 'Y-7001', 'PARAMOL 500 MG TAB',  20, 8.50,  9.95, 'OTC'),
    ('90012', '551002', 'Y-7002', 'PARAMOL 500 MG TAB',  30, 11.90, 13.92, 'OTC'),
    ('90021', '552001', 'Y-7101', 'NOVAPAIN 250 MG SUPP', 10, 14.20, 16.61, 'OTC');

INSERT INTO reg_price_moh (reg_id, code_price) VALUES
    (101, '90011'), (101, '90012'), (201, '90021');

INSERT INTO package_form (package_form_id, package_form) VALUES
    (1, 'BLISTER'),
    (2, 'STRIP');

INSERT INTO regpackage (regpackage_id, reg_id, package_form_id, dosage_form_id, qty, OTC, Rx, barcode, price_pack_tax_incl, price_unit_tax_incl) VALUES
    (1, 101, 1, 1, '20 TABLETS',       '1', '0', '7290000000011', 9.95,  0.50),
    (2, 101, 1, 1, '30 TABLETS',       '1', '0', '7290000000028', 13.92, 0.46),
    (3, 201, 2, 3, '10 SUPPOSITORIES', '0', '0', '7290000000035', 16.61, 1.66);

INSERT INTO filename (filename_id, filename) VALUES
    (1, 'paramol_box.jpg'),
    (2, 'paramol_leaflet.pdf');

INSERT INTO picture (picture_id, reg_id, filename_id, found, type_picture) VALUES
    (1, 101, 1, 1, 'Package photo'),
    (2, 101, 2, 1, 'Patient leaflet');

INSERT INTO atc_ddd (atc_code, atc_label, atc_ddd) VALUES
    ('D',       'DERMATOLOGICALS', NULL),
    ('D07',     'CORTICOSTEROIDS, DERMATOLOGICAL PREPARATIONS', NULL),
    ('D07A',    'CORTICOSTEROIDS, PLAIN', NULL),
    ('D07AA',   'CORTICOSTEROIDS, WEAK (GROUP I)', NULL),
    ('D07AA02', 'hydrocortisone', NULL),
    ('N',       'NERVOUS SYSTEM', NULL),
    ('N02',     'ANALGESICS', NULL),
    ('N02B',    'OTHER ANALGESICS AND ANTIPYRETICS', NULL),
    ('N02BE',   'ANILIDES', NULL),
    ('N02BE01', 'paracetamol', '3' || char(9) || 'g' || char(9) || 'O' || char(10) || '1' || char(9) || 'g' || char(9) || 'R' || char(9) || 'children'),
    ('N02C',    'ANTIMIGRAINE PREPARATIONS', NULL),
    ('N02CC',   'SELECTIVE SEROTONIN (5HT1) AGONISTS', NULL),
    ('N02CC03', 'zoltriptan', '5' || char(9) || 'mg' || char(9) || 'N');

INSERT INTO regatc4 (atc4_code, vellalor_id) VALUES
    ('N02BE', 1);

INSERT INTO regatc5 (atc5_code, vellalor_id) VALUES
    ('N02BE01', 1),
    ('N02BE01', 2),
    ('N02CC03', 3),
    ('D07AA02', 4);

INSERT INTO fda_product (fda_product_id, trade_name, generic, route_of_admin, dosage_form, effective_time) VALUES
    (1001, 'PARAMOL', 'PARACETAMOL', 'ORAL', 'TABLET', '20240101'),
    (1002, 'NOVAPAIN', 'PARACETAMOL', 'ORAL', 'SYRUP', '20240301');

INSERT INTO vellalor_fda (vellalor, fda_product_id) VALUES
    ('PARAMOL', 1001),
    ('NOVAPAIN', 1002);

INSERT INTO notice_section (notice_section_id, notice_name) VALUES
    (1, 'INDICATIONS AND USAGE'),
    (2, 'CONTRAINDICATIONS'),
    (3, 'PREGNANCY'),
    (4, 'NURSING MOTHERS'),
    (5, 'PEDIATRIC USE'),
    (6, 'GERIATRIC USE'),
    (7, 'WARNINGS'),
    (8, 'USE IN SPECIFIC POPULATIONS');

-- notice_ix gives the display order: indications, contraindications, warnings, then the populations.
INSERT INTO product_notice_section (fda_product_id, notice_section_id, notice_ix, notice_text) VALUES
    (1001, 1, 1, '<paragraph>PARAMOL tablets are used for the <content styleCode="bold">short-term relief</content> of:</paragraph><list listType="unordered"><item>mild to moderate pain</item><item>fever</item></list>'),
    (1001, 2, 2, '<paragraph>Do not use in patients with severe liver disease or with known hypersensitivity to paracetamol or to any other ingredient of the tablets.</paragraph>'),
    (1001, 3, 4, '<paragraph>Use during pregnancy only when clearly needed and at the lowest dose that works, for the shortest time.</paragraph>'),
    (1001, 4, 5, '<paragraph>Small amounts pass into breast milk. Short use during lactation is not expected to harm the baby.</paragraph>'),
    (1001, 5, 6, '<paragraph>The tablets are not meant for children under 6 years.<br/>For younger children use a liquid form, dosed by body weight.</paragraph>'),
    (1001, 6, 7, '<paragraph>No dose change is usually needed for elderly patients. Frail patients may need longer intervals between doses.</paragraph>'),
    (1001, 7, 3, '<paragraph><content styleCode="bold">Do not exceed the stated dose.</content> Taking more than the stated dose can harm the liver. Ask a doctor before use if you drink alcohol every day or have had liver problems.</paragraph>'),
    -- No title of 1002 names a population, so they are found in the text, two in one section.
    (1002, 1, 1, '<paragraph>NOVAPAIN syrup is used for the relief of mild to moderate pain and fever.</paragraph>'),
    (1002, 8, 2, '<paragraph>Use during pregnancy only when clearly needed. Elderly patients may need longer intervals between doses.</paragraph>');

INSERT INTO word (word_id, word) VALUES
    (1, 'PARAMOL'),
    (2, 'NOVAPAIN'),
    (3, 'ZOLTRIX'),
    (4, 'DERMACORT'),
    (5, 'PARACETAMO'),
    (6, 'ZOLTRIPTAN'),
    (7, 'HYDROCORTI'),
    (8, '500MG'),
    (9, '250MG'),
    (10, 'TAB'),
    (11, 'SYRUP');

INSERT INTO word_vellalor (word_id, vellalor_id) VALUES
    (1, 1), (2, 2), (3, 3), (4, 4);

INSERT INTO word_all_act_comps (word_id, all_act_comps_id) VALUES
    (5, 10), (6, 11), (7, 12);
