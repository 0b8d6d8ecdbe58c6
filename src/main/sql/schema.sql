-- Schema of the bundled drug database assets/databases/merged.db, read by the app's queries.

-- Drugs ------------------------------------------------------------------

-- Component strings of a drug, e.g. 'PARACETAMOL' or 'CODEINE, PARACETAMOL'.
CREATE TABLE all_act_comps (
    all_act_comps_id   INTEGER PRIMARY KEY,
    all_act_comps      TEXT NOT NULL
);

-- One drug (brand) as listed in the app. all_route_of_admin is a ", " separated list.
CREATE TABLE vellalor (
    vellalor_id        INTEGER PRIMARY KEY,
    vellalor           TEXT NOT NULL,
    vellalor_heb       TEXT NOT NULL,
    all_act_comps_id   INTEGER NOT NULL REFERENCES all_act_comps(all_act_comps_id),
    all_route_of_admin TEXT NOT NULL
);

CREATE TABLE trade_name (
    trade_name_id      INTEGER PRIMARY KEY,
    trade_name         TEXT NOT NULL,
    trade_name_heb     TEXT NOT NULL
);

CREATE TABLE company (
    company_id         INTEGER PRIMARY KEY,
    company            TEXT NOT NULL
);

CREATE TABLE indication (
    indication_id      INTEGER PRIMARY KEY,
    indication         TEXT NOT NULL
);

-- One registration of a drug. OTC: 0 prescription, 1 OTC, 2 no prescription needed.
CREATE TABLE regmed (
    reg_id             INTEGER PRIMARY KEY,
    vellalor_id        INTEGER NOT NULL REFERENCES vellalor(vellalor_id),
    regno              TEXT NOT NULL,
    trade_name_id      INTEGER NOT NULL REFERENCES trade_name(trade_name_id),
    manufacturer_id    INTEGER REFERENCES company(company_id),
    reg_owner_id       INTEGER REFERENCES company(company_id),
    indication_id      INTEGER REFERENCES indication(indication_id),
    health_basket      INTEGER NOT NULL DEFAULT 0,
    appl_date          TEXT,
    reg_date           TEXT,
    exp_date           TEXT,
    OTC                INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE route_of_admin (
    route_of_admin_id  INTEGER PRIMARY KEY,
    route_of_admin     TEXT NOT NULL
);

CREATE TABLE regmed_route_of_admin (
    reg_id             INTEGER NOT NULL REFERENCES regmed(reg_id),
    route_of_admin_id  INTEGER NOT NULL REFERENCES route_of_admin(route_of_admin_id),
    PRIMARY KEY (reg_id, route_of_admin_id)
);

CREATE TABLE dosage_form (
    dosage_form_id     INTEGER PRIMARY KEY,
    dosage_form        TEXT NOT NULL
);

-- A single active component, e.g. 'PARACETAMOL'.
CREATE TABLE act_comp (
    act_comp_id        INTEGER PRIMARY KEY,
    act_comp           TEXT NOT NULL
);

-- Components of a registration with their dosage; combi is 1 for a combination product.
CREATE TABLE regactcomp (
    reg_id             INTEGER NOT NULL REFERENCES regmed(reg_id),
    act_comp_id        INTEGER NOT NULL REFERENCES act_comp(act_comp_id),
    dosage_form_id     INTEGER NOT NULL REFERENCES dosage_form(dosage_form_id),
    dosage             TEXT NOT NULL,
    combi              INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (reg_id, act_comp_id)
);

-- Health basket ---------------------------------------------------------------

CREATE TABLE basket_framework (
    basket_framework_id        INTEGER PRIMARY KEY,
    basket_framework           TEXT NOT NULL      -- lines; leading tabs give nesting
);

CREATE TABLE type_basket_limitation (
    type_basket_limitation_id  INTEGER PRIMARY KEY,
    type_basket_limitation     TEXT NOT NULL
);

CREATE TABLE basket (
    reg_id                     INTEGER NOT NULL REFERENCES regmed(reg_id),
    basket_framework_id        INTEGER REFERENCES basket_framework(basket_framework_id),
    type_basket_limitation_id  INTEGER REFERENCES type_basket_limitation(type_basket_limitation_id),
    in_basket_since            TEXT,
    remarks                    TEXT,
    form_remarks               TEXT,
    class_effect               TEXT
);

-- Prices ----------------------------------------------------------------------

CREATE TABLE price_moh (
    code_price                 TEXT PRIMARY KEY,
    code_pharmasoft            TEXT,
    code_yrpa                  TEXT,
    tachshir_name              TEXT NOT NULL,
    size_of_package            REAL,
    max_price                  REAL,
    max_price_after_taxes      REAL,
    type_med                   TEXT
);

CREATE TABLE reg_price_moh (
    reg_id                     INTEGER NOT NULL REFERENCES regmed(reg_id),
    code_price                 TEXT NOT NULL REFERENCES price_moh(code_price),
    PRIMARY KEY (reg_id, code_price)
);

-- Packages --------------------------------------------------------------------

CREATE TABLE package_form (
    package_form_id            INTEGER PRIMARY KEY,
    package_form               TEXT NOT NULL
);

-- OTC and Rx are '1' or '0' (read as text, never NULL).
CREATE TABLE regpackage (
    regpackage_id              INTEGER PRIMARY KEY,
    reg_id                     INTEGER NOT NULL REFERENCES regmed(reg_id),
    package_form_id            INTEGER NOT NULL REFERENCES package_form(package_form_id),
    dosage_form_id             INTEGER NOT NULL REFERENCES dosage_form(dosage_form_id),
    qty                        TEXT,
    OTC                        TEXT NOT NULL DEFAULT '0',
    Rx                         TEXT NOT NULL DEFAULT '0',
    barcode                    TEXT,
    price_pack_tax_incl        REAL,
    price_unit_tax_incl        REAL
);
CREATE INDEX regpackage_barcode ON regpackage(barcode);

-- Pictures and leaflets ---------------------------------------------------------

CREATE TABLE filename (
    filename_id                INTEGER PRIMARY KEY,
    filename                   TEXT NOT NULL
);

CREATE TABLE picture (
    picture_id                 INTEGER PRIMARY KEY,
    reg_id                     INTEGER NOT NULL REFERENCES regmed(reg_id),
    filename_id                INTEGER NOT NULL REFERENCES filename(filename_id),
    found                      INTEGER NOT NULL DEFAULT 0,
    type_picture               TEXT
);

-- ATC classification --------------------------------------------------------------

-- Every level code (A, A01, A01A, A01AA, A01AA01) with its label. atc_ddd holds the
-- defined daily doses as lines "dose<TAB>unit<TAB>route<TAB>remark"; NULL when none.
CREATE TABLE atc_ddd (
    atc_code                   TEXT PRIMARY KEY,
    atc_label                  TEXT NOT NULL,
    atc_ddd                    TEXT
);

CREATE TABLE regatc4 (
    atc4_code                  TEXT NOT NULL,
    vellalor_id                INTEGER NOT NULL REFERENCES vellalor(vellalor_id),
    PRIMARY KEY (atc4_code, vellalor_id)
);

CREATE TABLE regatc5 (
    atc5_code                  TEXT NOT NULL,
    vellalor_id                INTEGER NOT NULL REFERENCES vellalor(vellalor_id),
    PRIMARY KEY (atc5_code, vellalor_id)
);

-- FDA labels ------------------------------------------------------------------------

CREATE TABLE fda_product (
    fda_product_id             INTEGER PRIMARY KEY,
    trade_name                 TEXT,
    generic                    TEXT,
    route_of_admin             TEXT,
    dosage_form                TEXT,
    effective_time             TEXT               -- YYYYMMDD
);

-- Links a drug, by its name, to FDA products.
CREATE TABLE vellalor_fda (
    vellalor                   TEXT NOT NULL,
    fda_product_id             INTEGER NOT NULL REFERENCES fda_product(fda_product_id),
    PRIMARY KEY (vellalor, fda_product_id)
);

CREATE TABLE notice_section (
    notice_section_id          INTEGER PRIMARY KEY,
    notice_name                TEXT NOT NULL
);

-- notice_text uses the label tag markup: <paragraph>, <content styleCode="bold">,
-- <list listType="unordered"><item>..</item></list>, <br/>.
CREATE TABLE product_notice_section (
    fda_product_id             INTEGER NOT NULL REFERENCES fda_product(fda_product_id),
    notice_section_id          INTEGER NOT NULL REFERENCES notice_section(notice_section_id),
    notice_ix                  INTEGER NOT NULL,  -- display order within the product
    notice_text                TEXT NOT NULL,
    PRIMARY KEY (fda_product_id, notice_section_id)
);

-- Camera list reader --------------------------------------------------------------------

-- Words in the canonized form of DrugNameUtils.canonizeName (upper case, at most 10
-- characters, units glued as in '500MG', 'TAB').
CREATE TABLE word (
    word_id                    INTEGER PRIMARY KEY,
    word                       TEXT NOT NULL UNIQUE
);

CREATE TABLE word_vellalor (
    word_id                    INTEGER NOT NULL REFERENCES word(word_id),
    vellalor_id                INTEGER NOT NULL REFERENCES vellalor(vellalor_id),
    PRIMARY KEY (word_id, vellalor_id)
);

CREATE TABLE word_all_act_comps (
    word_id                    INTEGER NOT NULL REFERENCES word(word_id),
    all_act_comps_id           INTEGER NOT NULL REFERENCES all_act_comps(all_act_comps_id),
    PRIMARY KEY (word_id, all_act_comps_id)
);

-- Main drug list --------------------------------------------------------------------------

-- One row per drug. OTC is the highest OTC value among the drug's registrations.
CREATE VIEW vellalor_all_act_comps AS
SELECT m.vellalor_id,
       m.vellalor,
       m.vellalor_heb,
       a.all_act_comps,
       m.all_route_of_admin,
       (SELECT MAX(r.OTC) FROM regmed r WHERE r.vellalor_id = m.vellalor_id) AS OTC
FROM vellalor m
INNER JOIN all_act_comps a ON a.all_act_comps_id = m.all_act_comps_id;

PRAGMA user_version = 215;
